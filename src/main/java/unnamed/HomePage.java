/*
 * Community home page with title index 2: the avatar centered at the top, then wrapped text
 * greeting AppController.userName with a hint about challenges.
 */
package unnamed;

/**
 * 社区首页：玩家的头像和欢迎词
 */
final class HomePage extends FramePage {
    HomePage() {
        super(2);
        ImageItem avatar = new ImageItem(0, GameUtils.loadImage(AppController.avatarPath));
        menu.addItem(avatar);
        menu.centerItem(avatar);
        addLines("欢迎你，" + AppController.userName + "！\n在排行榜里选择一位玩家，按确定键就可以向他发起挑战。");
        menu.selectFirst();
    }
}
