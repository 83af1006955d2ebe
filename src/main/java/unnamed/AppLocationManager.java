package unnamed;

import com.valvatro.minisoeshop.component.presenter.MetadataPresenter;

/**
 * Background loads started once the main screen is up: the metadata the later screens read from
 * AddressManager (the evaluate labels).
 */
public class AppLocationManager {

    public MetadataPresenter metadataPresenter;

    public void start() {
        metadataPresenter = new MetadataPresenter(this);
        metadataPresenter.loadEvaluateLabels();
    }
}
