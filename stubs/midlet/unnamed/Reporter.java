package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * 运营商统计上报服务的替身：只记录调用，使退出和返回菜单的流程能运行。
 * 真正的服务由运营商的 SDK 提供。
 */
public final class Reporter {
    public static void onExit(MIDlet midlet) {
        System.out.println("Reporter.onExit " + midlet.getClass().getName());
    }

    public static void onReturnToMenu(MIDlet midlet) {
        System.out.println("Reporter.onReturnToMenu " + midlet.getClass().getName());
    }
}
