// Stand-in for the Qiniu upload SDK (com.qiniu.android): upload settings; the app sets none, and uploads go to the backend stand-in.
package com.qiniu.android.storage;

public class Configuration {

    private Configuration() {
    }

    public static class Builder {

        public Configuration build() {
            return new Configuration();
        }
    }
}
