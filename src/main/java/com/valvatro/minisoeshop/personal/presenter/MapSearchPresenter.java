/*
 * Looks up places with the Places SDK for a search screen. findPredictions turns the current
 * searchKeyword into autocomplete predictions, and fetchPlace2 turns one prediction into a Place
 * with id, name, address and coordinates. Both wrap SDK Tasks in Observables that emit one item
 * and then complete, or signal an error. searchPredictions hands the list to the view,
 * selectPrediction resolves a chosen prediction, and selectFirstPrediction chains the two to pick
 * the top result. The keyword comes from the launching intent and can be replaced with
 * setSearchKeyword before a search.
 */
package com.valvatro.minisoeshop.personal.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;
import unnamed.LogUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import unnamed.PlaceSearchCallback;
import unnamed.ResourceUtils;
import com.google.android.gms.tasks.Task;

public class MapSearchPresenter extends SPBasePresenter {

    public PlaceSearchCallback view;
    public PlacesClient placesClient;
    /**
     * Holds the query text for findPredictions. It is read each time a search is subscribed, so
     * setSearchKeyword affects the next search. It is null if the intent carried no "searchCon"
     * extra.
     */
    public String searchKeyword;

    public MapSearchPresenter(Context context, PlaceSearchCallback view) {
        this.view = view;
        // The context must be an Activity, or this cast throws a ClassCastException.
        Intent intent = ((Activity) context).getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            searchKeyword = bundle.getString("searchCon");
        }
        // Places.initialize must run, with the API key from resources, before createClient builds
        // the client used by both lookups.
        Places.initialize(context, ResourceUtils.getString(context, R.string.google_maps_key));
        placesClient = Places.createClient(context);
    }

    public void searchPredictions() {
        // Failures are not passed to the view here. Only a successful list reaches
        // onPredictionsLoaded.
        findPredictions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AutocompletePrediction>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<AutocompletePrediction> predictions) {
                        view.onPredictionsLoaded(predictions);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final Observable<Place> fetchPlace2(final AutocompletePrediction prediction){
        return Observable.create(new ObservableOnSubscribe<Place>() {
            @Override
            public void subscribe(final ObservableEmitter<Place> emitter) throws Exception {
                // 根据PlaceId指定您想要返回的地点字段。
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                // 根据请求的字段构建请求
                FetchPlaceRequest request = FetchPlaceRequest.newInstance(prediction.getPlaceId(), placeFields);
                // Only the four fields listed above are requested, so other Place getters return
                // null for the fetched place.
                Task<FetchPlaceResponse> task = placesClient.fetchPlace(request);
                // Task listeners added without an executor run on the main thread, so the emitter
                // is fed there whatever scheduler did the subscribing.
                task.addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                    @Override
                    public void onSuccess(FetchPlaceResponse response) {
                        Place place = response.getPlace();

                        emitter.onNext(place);
                        emitter.onComplete();
                    }
                });
                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    public final Observable<List<AutocompletePrediction>> findPredictions(){
        return Observable.create(new ObservableOnSubscribe<List<AutocompletePrediction>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<AutocompletePrediction>> emitter) throws Exception {
                // 创建查找自动完成预测请求。
                AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

                // Each call uses a fresh session token and limits results to the country code
                // "ID". setQuery takes searchKeyword as it is at subscription time.
                FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                        .setSessionToken(token).setCountry("ID").setQuery(searchKeyword)
                        .build();
                Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
                task.addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                    @Override
                    public void onSuccess(FindAutocompletePredictionsResponse response) {
                        List<AutocompletePrediction> resultList = new ArrayList<>();
                        // Each prediction's place id and unstyled primary text (a null style) are
                        // logged, then the prediction is copied into a new list that is emitted
                        // once.
                        for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                            LogUtils.log("mapSearch", prediction.getPlaceId());
                            LogUtils.log("mapSearch", prediction.getPrimaryText(null).toString());
                            resultList.add(prediction);
                        }

                        emitter.onNext(resultList);
                        emitter.onComplete();
                    }
                });
                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only an ApiException carries a status code to log. Every failure still
                        // ends as onError.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            LogUtils.error("mapSearch", "Place not found: " + apiException.getStatusCode());
                        }
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    public void selectPrediction(AutocompletePrediction prediction) {
        // As in searchPredictions, a failed fetch produces no view callback.
        fetchPlace2(prediction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Place>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Place place) {
                        view.onPlaceSelected(true, place);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void selectFirstPrediction() {
        findPredictions()
                .flatMap(new Function<List<AutocompletePrediction>, ObservableSource<Place>>() {
                    @Override
                    public ObservableSource<Place> apply(List<AutocompletePrediction> predictions) throws Exception {
                        // When there are predictions, only the first is resolved. When there are
                        // none, RxJava 2's just(null) throws a NullPointerException, which ends in
                        // onError and onPlaceSelected(false, null).
                        if (!ListUtils.isEmpty(predictions)) {
                            final AutocompletePrediction prediction = predictions.get(0);
                            return fetchPlace2(prediction);
                        }
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Place>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Place place) {
                        view.onPlaceSelected(true, place);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached for a failed search, a failed fetch, or an empty prediction
                        // list.
                        view.onPlaceSelected(false, null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setSearchKeyword(String searchCon) {
        this.searchKeyword = searchCon;
    }
}
