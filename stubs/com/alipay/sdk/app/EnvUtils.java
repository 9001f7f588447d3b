// Stand-in for Alipay's environment switch (Alipay is a billing service that can't be reached here).
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum { SANDBOX, ONLINE }

    static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum env) {
        EnvUtils.env = env;
    }
}
