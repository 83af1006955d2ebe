/*
 * Sends a payment through paymentUsingUobEzpay on the SDK from getSdk and passes each callback
 * outcome to the view. payWithUobEzpay uses the token the SDK has stored, while payWithToken
 * accepts any token, so both paths share one callback.
 */
package unnamed;

import com.midtrans.sdk.corekit.callback.TransactionCallback;
import com.midtrans.sdk.corekit.models.TransactionResponse;

public class UobEzpayPresenter extends PaymentPresenterBase<UobEzpayView> {

    /**
     * Returns true in every case; no check is made.
     */
    public Boolean isAvailable() {
        return true;
    }

    public UobEzpayPresenter(UobEzpayView view) {
        this.view = view;
    }

    public void payWithUobEzpay() {
        String auth = getSdk().readAuthenticationToken();
        payWithToken(auth);
    }

    public final void payWithToken(String token) {
        getSdk().paymentUsingUobEzpay(
        		token,
                new TransactionCallback() {
                    @Override
                    public void onError(Throwable error) {
                        view.showPaymentError(error);
                    }

                    @Override
                    public void onFailure(TransactionResponse response, String reason) {
                        // Failure and success store the response in transactionResponse before
                        // calling the view; onError leaves that field unchanged.
                        transactionResponse = response;
                        view.showPaymentFailure(response);
                    }

                    @Override
                    public void onSuccess(TransactionResponse response) {
                        transactionResponse = response;
                        view.showPaymentSuccess(response);
                    }
                }
        );
    }
}
