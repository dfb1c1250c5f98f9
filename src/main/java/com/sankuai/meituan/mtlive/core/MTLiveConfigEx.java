package com.sankuai.meituan.mtlive.core;

public class MTLiveConfigEx {

    public static class Builder {
        /**
         * Each Builder creates its own config object as soon as the Builder is constructed.
         */
        public MTLiveConfigEx config = new MTLiveConfigEx();
        public Builder() {


        }
    }
}
