/*
 * An empty class holding an empty static nested Builder; neither declares any members.
 */
package com.sankuai.xm.network.net.config;

public class Config {

    public final static class Builder{

    }
}
