/*
 * Page 3 shows the current user's id, name and avatar path as three lines, then selects the first
 * line.
 */
package unnamed;

/**
 * 个人资料：玩家的编号、昵称和头像
 */
final class ProfilePage extends FramePage {
    ProfilePage() {
        super(3);
        addLines("编号：" + AppController.currentUser.userId + "\n昵称：" + AppController.userName + "\n头像：" + AppController.avatarPath);
        menu.selectFirst();
    }
}
