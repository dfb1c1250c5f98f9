// Stand-in for the EH component's environment marker (test, stage or product).
package com.sankuai.eh.component.service.env;

public class EHEnv {
    public String name = "prod";
}
