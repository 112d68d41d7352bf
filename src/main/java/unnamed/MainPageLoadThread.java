/*
 * Logs in if needed. On success it prepares and builds a MainPage into owner.mainPage and leaves
 * the loading indicator up; hideLoading runs only when login leaves no user.
 */
package unnamed;

final class MainPageLoadThread extends Thread {
    private AppController owner;

    MainPageLoadThread(AppController owner) {
        this.owner = owner;
    }

    public final void run() {
        if (AppController.currentUser == null) {
            AppController.login();
        }

        if (AppController.currentUser != null) {
            AppController.prepareMainPage();
            // These console markers show whether the MainPage constructor completes.
            System.out.println("before new CM_Base_Main_Page");
            this.owner.mainPage = new MainPage();
            System.out.println("after new CM_Base_Main_Page");
            return;
        }

        this.owner.hideLoading();
    }
}
