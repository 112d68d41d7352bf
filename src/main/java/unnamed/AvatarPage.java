/*
 * Community page with title index 4 that shows the image at AppController.avatarPath centered in
 * its list, with the path as text below.
 */
package unnamed;

/**
 * 我的头像
 */
final class AvatarPage extends FramePage {
    AvatarPage() {
        super(4);
        ImageItem avatar = new ImageItem(0, GameUtils.loadImage(AppController.avatarPath));
        menu.addItem(avatar);
        menu.centerItem(avatar);
        addLines(AppController.avatarPath);
    }
}
