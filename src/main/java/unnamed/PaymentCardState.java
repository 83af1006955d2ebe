/*
 * Holds the card-payment state for one checkout: the credit card options, bank BIN tables,
 * installment and point stores, and an optional promo. updateCardData loads the card settings and
 * BIN tables, then refreshBinLists derives the whitelist and blacklist flags that isWhitelisted,
 * isBlacklisted and isNotAllowed consult. Bank names are resolved from a card number by scanning
 * bankBins, by substring for installment lookups or by prefix for list entries that are bank
 * names. Installment and point queries are delegated to InstallmentStore and PointStore.
 */
package unnamed;

import android.text.TextUtils;

import com.midtrans.sdk.corekit.models.promo.Promo;
import com.midtrans.sdk.corekit.models.snap.BankBinsResponse;
import com.midtrans.sdk.corekit.models.snap.BanksPointResponse;
import com.midtrans.sdk.corekit.models.snap.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class PaymentCardState {

    /**
     * Stays an empty list until updateCardData receives a non-empty replacement.
     */
    public ArrayList<BankBinsResponse> bankBins = new ArrayList<>();
    public InstallmentStore installmentStore = new InstallmentStore();
    public PointStore pointStore = new PointStore();
    public Promo promo;

    public boolean hasWhitelist;
    public boolean hasBlacklist;

    public CreditCard creditCard = new CreditCard();

    public PaymentCardState() {

    }

    public void setInstallmentTerm(int installmentTerm){
        installmentStore.setSelectedTerm(installmentTerm);
    }

    public void updateCardData(CreditCard cardData, ArrayList<BankBinsResponse> installmentBins) {
        if (cardData != null) {
            creditCard = cardData;
            // A null cardData keeps the previous card and installment settings.
            installmentStore.setInstallment(cardData.getInstallment());
        }

        if (installmentBins != null && !installmentBins.isEmpty()) {
            // The old list is cleared, then the caller's list object itself is held from here on.
            bankBins.clear();
            bankBins = installmentBins;
        }

        // Runs on every call, even when neither argument changed anything.
        refreshBinLists();
    }

    public void setBanksPoint(BanksPointResponse pointData, String inputCreditCard){
        pointStore.setBanksPoint(pointData, inputCreditCard);
    }

    public void setPromo(Promo promo) {
        this.promo = promo;
    }

    public void setPointsAmount(float actualPoints) {
        pointStore.setPoints(actualPoints);
    }

    public final String matchBinContains(BankBinsResponse bankBinsResponse, String cardNumber) {
        for (String binString : bankBinsResponse.getBins()) {
            // Matches when a BIN contains the given number, so BIN "481111" matches the input
            // "4811".
            if (binString.contains(cardNumber)) {
                return bankBinsResponse.getBank();
            }
        }
        return null;
    }

    public final String matchBinPrefix(BankBinsResponse bankBinsResponse, String cardNumber) {
        for (String binString: bankBinsResponse.getBins()) {
            // Works in the opposite direction: the card number must start with the BIN, so
            // "4811112222" matches BIN "481111". Empty BINs are skipped so that they cannot match
            // every number.
            if (!TextUtils.isEmpty(binString) && cardNumber.startsWith(binString)) {
                return bankBinsResponse.getBank();
            }
        }
        return null;
    }

    public String findBankByContains(String cardNumber){
        for (BankBinsResponse bankBinsResponse : bankBins){
            // Tables without BINs are skipped, and the first bank in list order wins.
            if(bankBinsResponse.getBins()==null || bankBinsResponse.getBins().isEmpty()) continue;

            String matchedBank=matchBinContains(bankBinsResponse,cardNumber);
            if(matchedBank!=null)return matchedBank;
        }
        return null;
    }

    public String findBankByPrefix(String cardNumber){
        for (BankBinsResponse bankBinsResponse : bankBins){
            if(bankBinsResponse.getBins()==null || bankBinsResponse.getBins().isEmpty()) continue;

            String matchedBank=matchBinPrefix(bankBinsResponse,cardNumber);
            if(matchedBank!=null)return matchedBank;
        }
        return null;
    }

    public String getBankName(){
        return pointStore.getBankName();
    }

    public float getPointsAmount(){
        return pointStore.getPoints();
    }

    public String getInstallmentLabel(){
        return installmentStore.getLabel();
    }

    public Integer getInstallmentFee(int term){
        return installmentStore.getTermAt(term);
    }

    public int getInstallmentCount(){
        return installmentStore.getCount();
    }

    public ArrayList<Integer> getInstallmentTerms(String cardNumber) {
        // A number that matches no bank falls back to the "offline" installment terms.
        String bankName = findBankByContains(cardNumber);

        if (TextUtils.isEmpty(bankName)) {
            bankName = "offline";
        }

        ArrayList<Integer> installmentTerms = installmentStore.getTerms(bankName);

        if (installmentTerms != null) {
            return installmentTerms;
        }

        return null;
    }

    public ArrayList<Integer> getDebitInstallmentTerms(String cardNumber) {
        String bankName = findBankByContains(cardNumber);

        // A bank name containing "debit" gets no terms. Any other bank, or an unknown one, gets
        // the "offline" terms when they exist.
        if (bankName == null || !bankName.contains("debit")) {
            ArrayList<Integer> installmentTerms = installmentStore.getTerms("offline");

            if (installmentTerms != null) {
                return installmentTerms;
            }
        }

        return null;
    }

    public Promo getPromo() {
        return promo;
    }

    public void onBankBinsChanged(ArrayList<BankBinsResponse> bankBins) {

    }

    public final void refreshBinLists(){
        ArrayList<String> whitelistBins = creditCard.getWhitelistBins();
        List<String> blacklistBins = creditCard.getBlacklistBins();
        // An empty or missing list counts as no restriction on that side.
        hasWhitelist=whitelistBins!=null && !whitelistBins.isEmpty();
        hasBlacklist=blacklistBins!=null && !blacklistBins.isEmpty();

        if (bankBins != null) {
            bankBins.isEmpty();
        }
    }

    public boolean hasBlacklistEnabled(){
        return hasBlacklist;
    }

    public boolean isBlacklisted(String cardNumber){
        // An empty number, or the lack of a blacklist, is never blocked.
        if(TextUtils.isEmpty(cardNumber) || !hasBlacklistEnabled()){
            return false;
        }

        for(String matchValue : creditCard.getBlacklistBins()){
            if(TextUtils.isEmpty(matchValue)) continue;

            // Entries made only of digits are BIN prefixes, so "4811" blocks "48111234". Other
            // entries are bank names, compared case-insensitively with the bank that
            // findBankByPrefix returns.
            if(TextUtils.isDigitsOnly(matchValue)){
                if(cardNumber.startsWith(matchValue)){
                    return true;
                }
            }
            else if(matchValue.equalsIgnoreCase(findBankByPrefix(cardNumber))){
                return true;
            }
        }
        return false;
    }

    public boolean isNotAllowed(String cardNumber){
        // A number is allowed only when the whitelist accepts it and the blacklist does not, so
        // with no lists configured every number passes.
        return !isWhitelisted(cardNumber) || isBlacklisted(cardNumber);
    }

    public boolean hasInstallment(){
        return installmentStore.hasInstallment();
    }

    public boolean hasInstallmentStore(){
        // Guards against a null store before asking it whether it is valid.
        return installmentStore!=null && installmentStore.isValid();
    }

    public boolean hasPointsEnabled(){
        return pointStore.isEnabled();
    }

    public boolean isPointsRedeemable() {
        return pointStore.isAvailable();
    }

    public boolean hasPromo(){
        return promo!=null;
    }

    public boolean hasWhitelistEnabled(){
        return hasWhitelist;
    }

    public final boolean isWhitelisted(String cardNumber){
        // Unlike the blacklist check, an empty number or an absent whitelist counts as accepted.
        if(TextUtils.isEmpty(cardNumber) || !hasWhitelistEnabled()){
            return true;
        }

        for(String matchValue : creditCard.getWhitelistBins()){
            if(TextUtils.isEmpty(matchValue)) continue;

            // Follows the same rules as isBlacklisted: entries made of digits are prefixes, and
            // other entries are bank names resolved through findBankByPrefix.
            if(TextUtils.isDigitsOnly(matchValue)){
                if(cardNumber.startsWith(matchValue)){
                    return true;
                }
            }
            else if(matchValue.equalsIgnoreCase(findBankByPrefix(cardNumber))){
                return true;
            }
        }

        return false;

    }

}
