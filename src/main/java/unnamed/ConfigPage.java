/*
 * Page with title index 8 that lists the Community-Url and Community-User application properties
 * as wrapped lines, with the first line selected.
 */
package unnamed;

import com.valroto.pig.GameMidlet;

/**
 * 配置：社区服务器的地址和玩家的用户名
 */
final class ConfigPage extends FramePage {
    ConfigPage() {
        super(8);
        addLines("服务器：" + GameMidlet.getInstance().getAppProperty("Community-Url") + "\n用户：" + GameMidlet.getInstance().getAppProperty("Community-User"));
        menu.selectFirst();
    }
}
