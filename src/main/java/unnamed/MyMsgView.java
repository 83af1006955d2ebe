package unnamed;

/**
 * View of the message list (MyMsgListActivity); MyMsgPresenter calls nothing on it.
 */
public interface MyMsgView {
}
