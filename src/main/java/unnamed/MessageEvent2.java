package unnamed;

/**
 * Posted when an activity page found its activity over: action is the page (8 IP, 9 season,
 * 10 promotion, 11 other activity), target the home element that opened it (1 banner, 2 ad,
 * 3 search words), so that element and that section reload.
 */
public class MessageEvent2 {

    public int action;
    public int target;

    public MessageEvent2(int action, int target) {
        this.action = action;
        this.target = target;
    }
}
