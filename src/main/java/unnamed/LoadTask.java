/*
 * Runnable that, when run, makes a new AppController for the given owner and target page the
 * current canvas screen.
 */
package unnamed;

/**
 * 打开互动社区：把社区的控制器设为当前画面
 */
public final class LoadTask implements Runnable {
    private SplashScreen owner;
    private int target;

    /**
     * @param target 社区中要打开的页面，0 为社区主页
     */
    public LoadTask(SplashScreen owner, int target) {
        this.owner = owner;
        this.target = target;
    }

    public void run() {
        GameCanvas.setScreen(new AppController(owner, target));
    }
}
