// Stand-in for Shark's linker view of a response.
package dianping.com.nvlinker.stub;

import java.util.HashMap;

public interface IResponse {
    Object error();

    HashMap<String, String> headers();

    boolean isSuccess();

    byte[] result();

    int statusCode();
}
