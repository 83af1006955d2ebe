/*
 * Listener told of a ShakeResultBean result and of when shaking ends.
 */
package unnamed;

import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;

public interface ShakeCallback {

    void onShakeEnd();

    void onShakeResult(ShakeResultBean shakeResult);
}
