/*
 * Starts an Indomaret payment through the Midtrans SDK with the stored authentication token and
 * passes the outcome to the EpayBriView held by the base presenter.
 */
package unnamed;

import com.midtrans.sdk.corekit.callback.TransactionCallback;
import com.midtrans.sdk.corekit.models.TransactionResponse;

public class PaymentCallbackHandler extends PaymentPresenterBase<EpayBriView> {

    public PaymentCallbackHandler(EpayBriView view) {
        this.view = view;
    }

    public void payWithIndomaret() {
        String token = getMidtransSdk().readAuthenticationToken();
        getMidtransSdk().paymentUsingIndomaret(token, new TransactionCallback() {
            @Override
            public void onSuccess(TransactionResponse response) {
                // The response is stored on the presenter on both success and failure. onError
                // passes only the throwable and leaves transactionResponse unchanged.
                transactionResponse = response;
                ((EpayBriView) view).onPaymentSuccess(response);
            }

            @Override
            public void onFailure(TransactionResponse response, String error) {
                transactionResponse = response;
                ((EpayBriView) view).onPaymentFailure(response);
            }

            @Override
            public void onError(Throwable e) {
                ((EpayBriView) view).onPaymentError(e);
            }
        });
    }

}
