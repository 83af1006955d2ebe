/*
 * Starts a payment through paymentUsingEpayBRI on the SDK from getSdk, using the authentication
 * token that SDK has stored. Each outcome of the callback is routed to the matching view method.
 */
package unnamed;

import com.midtrans.sdk.corekit.callback.TransactionCallback;
import com.midtrans.sdk.corekit.models.TransactionResponse;

public class EpayBriPresenter extends PaymentPresenterBase<EpayBriView> {

    public EpayBriPresenter(EpayBriView view) {
        this.view = view;
    }

    public void payWithEpayBri(){
        getSdk().paymentUsingEpayBRI(
        		getSdk().readAuthenticationToken(),
                new TransactionCallback() {
                    @Override
                    public void onError(Throwable error) {
                        view.showPaymentError(error);
                    }

                    @Override
                    public void onFailure(TransactionResponse response, String reason) {
                        // Failure and success both keep the response in transactionResponse before
                        // notifying the view; errors carry no response, so the field is left as it
                        // was.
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
