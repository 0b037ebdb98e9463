// Stands for SwipeMenuListView's SwipeMenuCreator (obfuscated j3.b_2): fills a row's menu. Its
// implementer (MessagesHolder) declares no method, so create has an empty default.
package j3;

import com.baoyz.swipemenulistview.SwipeMenu;

public interface b_2 {
    default void create(SwipeMenu menu) {
    }
}
