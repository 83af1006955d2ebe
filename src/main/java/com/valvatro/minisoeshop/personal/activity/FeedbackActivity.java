/*
 * Collects a feedback report (problem type, description, sender name, contact and optional images)
 * and hands it to FeedbackPresenter for submission. Setup looks up the views, fills the name and
 * contact from the cached user, then wires text watchers, the image grid and the type picker. Each
 * of these paths ends in updateSubmitButton, which enables the submit button only while
 * isFormValid holds. The contact is kept twice: contractStr holds the real value that is sent,
 * while the field shows a masked copy except when it has focus. The presenter callbacks
 * onSubmitSuccess and onRequestFailed close the progress dialog, and success also closes the
 * screen.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.personal.adapter.GridImageAdapter;
import com.valvatro.minisoeshop.personal.bean.FeedbackTypeBean;
import com.valvatro.minisoeshop.personal.presenter.FeedbackPresenter;
import com.valvatro.minisoeshop.personal.view.FeedbackTypePopupView;
import com.valvatro.minisoeshop.view.AddPicPopwin.AddPicPopwin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FeedbackView;
import unnamed.InputValidator;
import unnamed.PhoneUtils;
import unnamed.ToastUtils;
import unnamed.UserCache;

public class FeedbackActivity extends SPToolbarBaseActivity<FeedbackPresenter> implements FeedbackView {
    private List<FeedbackTypeBean> feedbackTypeBeans = new ArrayList<>();
    /**
     * The chosen problem type; it is null until the user picks one from the popup. While it is
     * null the form counts as invalid, which keeps the submit button disabled and so guards the
     * getProblemType call in submitFeedback.
     */
    public FeedbackTypeBean feedbackTypeBean;
    public EditText editFeedbackContract;
    public EditText editFeedbackUser;
    public EditText editFeedbackContent;
    public GridImageAdapter mAdapter;
    public AddPicPopwin addPicPopwin;
    public TextWatcher textWatcher;
    /**
     * Unmasked contact value; this, not the text shown in the contact field, is what
     * submitFeedback sends.
     */
    public String contractStr = "";
    /**
     * Starts true and turns false on the first user edit of the contact field, after which
     * maskContact returns contacts unchanged.
     */
    public boolean isEmail = true;
    public RecyclerView mRecyclerView;
    public TextView tvProblem;
    public TextView tvMaxNum;
    public Button submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this, this);
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.label_feedback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.needBackHomeFinish = true;
        // initViews must run before initContent, because initContent uses the views it looks up.
        initViews();
        initContent();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        emptyErrorView.showNoNetworkIfOffline();
    }

    public final void initViews() {
        NestedScrollView scrollView = (NestedScrollView) this.findViewById(R.id.scrollView2);
        mRecyclerView = this.findViewById(R.id.rcv_feedback_images);
        tvProblem = this.findViewById(R.id.tv_feedback_problem_type);
        editFeedbackContent = this.findViewById(R.id.edit_feedback_content);
        editFeedbackUser = this.findViewById(R.id.edit_feedback_user);
        editFeedbackContract = this.findViewById(R.id.edit_feedback_contract);
        tvMaxNum = this.findViewById(R.id.tv_maxNum);
        submitButton = this.findViewById(R.id.btn_feedback_submit);
        // Tapping the problem-type row opens the type picker.
        this.findViewById(R.id.linearLayout).setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        showProblemTypePicker();
                                                                    }
                                                                }
        );
        this.findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View v) {

                                                                               submitFeedback();
                                                                           }
                                                                       }

        );
    }


    /**
     * Reads the trimmed name and description, but sends contractStr rather than the field text, so
     * a masked contact is never submitted.
     */
    public void submitFeedback() {
        String content = editFeedbackContent.getText() == null ? "" : editFeedbackContent.getText().toString().trim();
        String user = editFeedbackUser.getText() == null ? "" : editFeedbackUser.getText().toString().trim();
        String contact = contractStr != null ? contractStr.trim() : "";
        showDialog();
        // Disabling here means further taps cannot start another request while this one is
        // pending.
        setSubmitEnabled(false);
        presenter.submitFeedback(user, contact, feedbackTypeBean.getProblemType(), content, mAdapter.getImages());
    }

    @Override
    public void onSubmitSuccess() {
        setSubmitEnabled(false);
        dismissDialogs();
        finish();
        String feedbackSubmitSuccess = getResources().getString(R.string.label_feedback_submit_success);
        ToastUtils.show(feedbackSubmitSuccess);
    }

    @Override
    public void onRequestFailed() {
        setSubmitEnabled(false);
        dismissDialogs();
        emptyErrorView.showNoNetworkIfOffline();
    }

    /**
     * Builds a three-column image grid, prefills the name and the contact from the cached user,
     * and attaches all input listeners. It ends by asking the presenter for the type list and
     * setting the initial label and button state; the button starts disabled because no type is
     * chosen yet.
     */
    public void initContent() {
        int itemSpan = 3;
        GridLayoutManager manager = new GridLayoutManager(this, itemSpan);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new GridImageAdapter();
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onAddClick() {
                showAddPicPopup();
            }

            @Override
            public void onCloseClick(int idx) {
                // Removing an image may leave the form with neither text nor images, so the button
                // state is recomputed.
                mAdapter.removeImage(idx);
                updateSubmitButton();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        UserBean userBean = UserCache.getInstance().getUserInfo();
        if (userBean != null) {
            if (userBean.getName() != null)
                editFeedbackUser.setText(userBean.getName());
            // A phone number takes precedence over an email; if both are null, contractStr stays
            // "" and the field is set to "".
            if (userBean.getPhone() != null) {
                contractStr = userBean.getPhone();
            } else if (userBean.getEmailAccount() != null) {
                contractStr = userBean.getEmailAccount();
            }
            editFeedbackContract.setText(maskContact(contractStr));
        }
        // The counter shows characters typed against 300, and onTextChanged keeps it current; for
        // example, 42 characters give "42/300".
        tvMaxNum.setText("0/" + 300);
        editFeedbackContent.addTextChangedListener(new TextWatcher() {
                                                       @Override
                                                       public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                       }

                                                       @Override
                                                       public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                           int length = s == null ? 0 : s.length();
                                                           tvMaxNum.setText(String.format("%s/%s", length, 300));
                                                           updateSubmitButton();
                                                       }

                                                       @Override
                                                       public void afterTextChanged(Editable s) {
                                                       }
                                                   }
        );
        editFeedbackUser.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                    }

                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                        updateSubmitButton();
                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable s) {
                                                    }
                                                }
        );
        // While focused the contact field shows the raw value, otherwise the masked one.
        editFeedbackContract.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                          @Override
                                                          public void onFocusChange(View v, boolean hasFocus) {
                                                              // Order matters here. On focus, the raw value is
                                                              // written before the watcher is attached, so that
                                                              // write does not count as a user edit. On blur, the
                                                              // watcher is removed before the masked text is
                                                              // written, so the mask never overwrites contractStr.
                                                              // textWatcher is read when focus changes, by which
                                                              // time it has been assigned below.
                                                              if (hasFocus) {

                                                                  editFeedbackContract.setText(contractStr);
                                                                  editFeedbackContract.setSelection(contractStr.length());
                                                                  editFeedbackContract.addTextChangedListener(textWatcher);
                                                              } else {
                                                                  editFeedbackContract.removeTextChangedListener(textWatcher);
                                                                  editFeedbackContract.setText(maskContact(contractStr));
                                                              }
                                                          }
                                                      }
        );
        // Mirrors each edit of the focused contact field into contractStr and clears isEmail, so
        // from then on the typed value is shown unmasked after blur.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contractStr = s == null ? "" : s.toString();
                isEmail = false;
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        presenter.loadFeedbackTypes();
        refreshProblemType();
        updateSubmitButton();
    }

    /**
     * Shows a grey prompt while no type is chosen, and the chosen type's label in dark text once
     * one is.
     */
    public void refreshProblemType() {
        if (feedbackTypeBean == null) {
            tvProblem.setText(getResources().getString(R.string.label_feedback_select));
            tvProblem.setTextColor(Color.parseColor("#999999"));
        } else {
            tvProblem.setTextColor(Color.parseColor("#333333"));
            tvProblem.setText(feedbackTypeBean.getProblemTypeStr());
        }
    }

    public void showProblemTypePicker() {
        List<FeedbackTypeBean> types = presenter.getFeedbackTypes();
        // Nothing opens while the presenter's type list is empty; otherwise the popup receives the
        // current choice along with the list.
        if (types.isEmpty()) {
            return;
        }
        FeedbackTypePopupView popupView = new FeedbackTypePopupView(this, types, feedbackTypeBean);
        popupView.setOnItemCheckedChangeListener(new FeedbackTypePopupView.OnItemCheckedListener() {
            @Override
            public void onItemChecked(FeedbackTypeBean typeBean) {
                // A pick updates the label and may make the form valid.
                feedbackTypeBean = typeBean;
                refreshProblemType();
                updateSubmitButton();
            }
        });
        popupView.show();
    }

    // Hides part of an email's local part or of a phone number, unless the user has edited the contact.
    public String maskContact(String contact) {
        if (TextUtils.isEmpty(contact)) {
            return "";
        }
        if (!isEmail) {
            return contact;
        }
        // Worked example for the local part before "@": "abcdefg" (7 characters) becomes
        // "****efg", "abc" becomes "**c", and "ab" or "a" become "**". The second element of the
        // split is then appended after "@". Phone numbers go to PhoneUtils.maskPhone, and anything
        // else is returned as it is.
        String maskContact;
        if (InputValidator.isEmail(contact)) {
            String[] emailArrays = contact.split("@");
            String maskEmail;
            if (!TextUtils.isEmpty(emailArrays[0]) && emailArrays[0].length() > 4) {
                maskEmail = String.format("****%s", emailArrays[0].substring(4));
            } else if (!TextUtils.isEmpty(emailArrays[0]) && emailArrays[0].length() > 2) {
                maskEmail = String.format("**%s", emailArrays[0].substring(2));
            } else if (!TextUtils.isEmpty(emailArrays[0]) && emailArrays[0].length() > 0) {
                maskEmail = "**";
            } else {
                maskEmail = "";
            }
            maskContact = String.format("%s@%s", maskEmail, emailArrays[1]);
        } else if (InputValidator.isPhone(contact)) {
            maskContact = PhoneUtils.maskPhone(contact);
        } else {
            maskContact = contact;
        }
        return maskContact;
    }

    /**
     * Besides blocking clicks, the disabled state dims the button to 40% opacity.
     */
    public final void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1.0F);
        } else {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.4f);
        }
    }

    public final void updateSubmitButton() {
        boolean form = isFormValid();
        setSubmitEnabled(form);
    }

    /**
     * Valid only with a chosen type, a non-blank description or at least one image, a non-blank
     * name and non-blank contact text. The contact check reads the field itself, so a masked value
     * counts as present.
     */
    public boolean isFormValid() {
        if (feedbackTypeBean == null) {
            return false;
        }
        if ((editFeedbackContent.getText() == null || "".equals(editFeedbackContent.getText().toString().trim())) &&
                (mAdapter.getImages() == null || mAdapter.getImages().isEmpty())) {
            return false;
        }
        if (editFeedbackUser.getText() == null || "".equals(editFeedbackUser.getText().toString().trim())) {
            return false;
        }
        return editFeedbackContract.getText() != null && !"".equals(editFeedbackContract.getText().toString().trim());
    }

    public final void showAddPicPopup() {
        // Any earlier popup is dismissed first, so only the latest one is held; that is also the
        // one onActivityResult forwards results to.
        if (addPicPopwin != null) {
            addPicPopwin.dismiss();
        }
        addPicPopwin = new AddPicPopwin(this);
        addPicPopwin.setOnAddPicListener(picListener);
        addPicPopwin.setCrop(false);
        addPicPopwin.show();
    }

    /**
     * Camera and gallery results both add the file to the grid and recompute the button state,
     * since an image alone can satisfy the content rule.
     */
    public AddPicPopwin.AddPicListener picListener = new AddPicPopwin.AddPicListener() {
        @Override
        public void onCameraCaptured(File file) {
            mAdapter.addImage(file);
            updateSubmitButton();
        }

        @Override
        public void onImagePicked(File file) {
            mAdapter.addImage(file);
            updateSubmitButton();
        }

        @Override
        public void onImageCropped(File file) {
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picture results are passed to the popup that started them; nothing happens if no popup
        // has been opened.
        if (addPicPopwin != null) {
            addPicPopwin.handleActivityResult(requestCode, resultCode, data);
        }
    }

    // True only when the view is an EditText and the touch lies outside its bounds.
    public final boolean isOutsideEditText(View view, MotionEvent event) {
        // The view's position is taken in window coordinates and compared with the event's x and
        // y, and the edges count as outside. For example, with left 100 and width 200, right is
        // 300, so an x of 300 is treated as outside.
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > (float) left) || !(event.getX() < (float) right) ||
                    !(event.getY() > (float) top) || !(event.getY() < (float) bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down is checked. A null focus fails the instanceof test, so getWindowToken
        // is never called on null, and the event is passed on in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS.
            im.hideSoftInputFromWindow(token, 2);
        }
    }
}
