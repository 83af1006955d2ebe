/*
 * Change-password screen with three masked fields for the old, new and confirmed password; each
 * field has an eye checkbox that toggles masking and a delete icon that clears it. Text watchers
 * keep the delete icons and the confirm button in step with the input, and they enable the button
 * only when all three values pass InputValidator.isPassword. A shared input filter caps the length
 * and rejects disallowed characters, and the error tips under the fields refresh on every touch
 * event. Submitting checks that the new password and its confirmation match, shows a loading
 * dialog and hands off to the presenter, whose result comes back through onModifyPwdResult.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.personal.presenter.ModifyPwdPresenter;

import unnamed.InputValidator;
import unnamed.KeyboardUtils;
import unnamed.ModifyPwdView;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class ModifyPwdActivity extends SPToolbarBaseActivity<ModifyPwdPresenter> implements ModifyPwdView {
    public EditText oldPwdEdit;
    public EditText newPwdEdit;
    public EditText confirmPwdEdit;
    public CheckBox oldEyeCheck;
    public CheckBox newEyeCheck;
    public CheckBox confirmEyeCheck;
    public Button confirmButton;
    public ImageView oldDeleteView;
    public ImageView newDeleteView;
    public ImageView confirmDeleteView;
    public TextView oldPwdErrorView;
    public TextView newPwdErrorView;
    public TextView confirmPwdErrorView;

    /**
     * When checked, the old password shows as plain text because its transformation is removed;
     * when unchecked, it is masked again. The cursor then moves to the end of the current text so
     * that further typing appends.
     */
    public CompoundButton.OnCheckedChangeListener oldEyeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                oldPwdEdit.setTransformationMethod(null);
            } else {
                oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            String pwdValue = oldPwdEdit.getText().toString();
            oldPwdEdit.setSelection(pwdValue.length());
        }
    };

    /**
     * Same toggle as oldEyeListener, applied to the new-password field.
     */
    public CompoundButton.OnCheckedChangeListener newEyeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                newPwdEdit.setTransformationMethod(null);
            } else {
                newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            String pwdValue = newPwdEdit.getText().toString();
            newPwdEdit.setSelection(pwdValue.length());
        }
    };

    /**
     * Same toggle as oldEyeListener, applied to the confirmation field.
     */
    public CompoundButton.OnCheckedChangeListener confirmEyeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                confirmPwdEdit.setTransformationMethod(null);
            } else {
                confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            String pwdValue = confirmPwdEdit.getText().toString();
            confirmPwdEdit.setSelection(pwdValue.length());
        }
    };

    /**
     * Shared by all three fields and dispatched by view id. Gaining focus shows that field's
     * delete icon only if the field already holds text, and losing focus always hides it. The cast
     * to EditText holds because onCreate attaches this listener only to the three EditTexts.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            int id = view.getId();
            if (isFocus) {
                EditText editText = (EditText) view;
                String content = editText.getText().toString();
                if (!StringUtils.isEmpty(content)) {
                    if (id == R.id.edt_old_pwd) {
                        oldDeleteView.setVisibility(View.VISIBLE);
                    } else if (id == R.id.edt_new_pwd) {
                        newDeleteView.setVisibility(View.VISIBLE);
                    } else if (id == R.id.edt_new_pwd_com) {
                        confirmDeleteView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (id == R.id.edt_old_pwd) {
                    oldDeleteView.setVisibility(View.GONE);
                } else if (id == R.id.edt_new_pwd) {
                    newDeleteView.setVisibility(View.GONE);
                } else if (id == R.id.edt_new_pwd_com) {
                    confirmDeleteView.setVisibility(View.GONE);
                }
            }
        }
    };

    public TextWatcher oldTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        // Runs after each edit, including the setText from clearInput. An empty field hides its
        // delete icon and any other length shows it. The confirm button is then re-evaluated, so
        // it disables as soon as any field stops being a valid password.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                oldDeleteView.setVisibility(View.GONE);
            } else {
                oldDeleteView.setVisibility(View.VISIBLE);
            }
            confirmButton.setEnabled(isAllFilled());
        }
    };

    public TextWatcher newTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        // Same as oldTextWatcher, for the new-password field and its delete icon.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                newDeleteView.setVisibility(View.GONE);
            } else {
                newDeleteView.setVisibility(View.VISIBLE);
            }
            confirmButton.setEnabled(isAllFilled());
        }
    };

    public TextWatcher confirmTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        // Same as oldTextWatcher, for the confirmation field and its delete icon.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                confirmDeleteView.setVisibility(View.GONE);
            } else {
                confirmDeleteView.setVisibility(View.VISIBLE);
            }
            confirmButton.setEnabled(isAllFilled());
        }
    };

    // Blocks input that would take the field past 32 characters or when the typed text contains disallowed characters
    public InputFilter passwordFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The check computes the resulting length as the current length, minus the replaced
            // range, plus the inserted text. Example: with 30 characters, replacing 2 with a
            // 4-character paste gives 30 - 2 + 4 = 32, which passes. A 5-character paste gives 33,
            // and the whole paste is dropped rather than cut down to fit.
            int destLength = TextUtils.isEmpty(dest) ? 0 : dest.length();
            if (destLength - (dend - dstart) + (end - start) > 32) {
                return "";
            }
            // Only the trimmed copy is checked, but the untrimmed source is what gets inserted. A
            // deletion passes either way, because both returns are then empty and the removed
            // range is simply replaced by nothing.
            String destStr = source.toString().trim();
            if (InputValidator.isAllowedInput(destStr)) {
                return source;
            }
            return "";
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    /**
     * initViews must run first, because every listener and filter below uses the view fields it
     * fills in. setFilters replaces any filters the fields got from the layout, so passwordFilter
     * is the only input filter on each field.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        presenter.needBackHomeFinish = true;
        oldPwdEdit.setOnFocusChangeListener(focusListener);
        newPwdEdit.setOnFocusChangeListener(focusListener);
        confirmPwdEdit.setOnFocusChangeListener(focusListener);
        oldPwdEdit.addTextChangedListener(oldTextWatcher);
        newPwdEdit.addTextChangedListener(newTextWatcher);
        confirmPwdEdit.addTextChangedListener(confirmTextWatcher);
        oldEyeCheck.setOnCheckedChangeListener(oldEyeListener);
        newEyeCheck.setOnCheckedChangeListener(newEyeListener);
        confirmEyeCheck.setOnCheckedChangeListener(confirmEyeListener);
        oldPwdEdit.setFilters(new InputFilter[]{passwordFilter});
        newPwdEdit.setFilters(new InputFilter[]{passwordFilter});
        confirmPwdEdit.setFilters(new InputFilter[]{passwordFilter});
    }

    /**
     * Drives the confirm button's enabled state and is true only when each of the three texts
     * passes InputValidator.isPassword. It does not check whether the new password and its
     * confirmation match; submit does that.
     */
    public final boolean isAllFilled() {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        if (!InputValidator.isPassword(oldPwd)) {
            return false;
        }
        if (!InputValidator.isPassword(newPwd)) {
            return false;
        }
        if (!InputValidator.isPassword(confirmPwd)) {
            return false;
        }
        return true;
    }

    /**
     * Reached from the confirm button, which the watchers enable only while isAllFilled holds. If
     * the new password and its confirmation differ under exact, case-sensitive equals, a toast is
     * shown and the method returns before the dialog, so no request is made. Otherwise the dialog
     * stays up until onModifyPwdResult dismisses it.
     */
    public void submit() {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.show(
                    ResourceUtils.getString(
                            this,
                            R.string.label_login_pwd_tips1
                    )
            );
            return;
        }
        showDialog();
        presenter.changePassword(oldPwd, newPwd);
    }

    /**
     * Dismisses the loading dialog whatever the outcome, but toasts and closes the screen only on
     * success. On failure the fields keep their text and this method shows nothing further.
     */
    @Override
    public void onModifyPwdResult(boolean isSuccess) {
        dismissDialogs();
        if (isSuccess) {
            ToastUtils.show(
                    ResourceUtils.getString(
                            this,
                            R.string.label_modify_successfully
                    )
            );
            finish();
        }

    }

    /**
     * Recomputes all three error labels from the current text. An empty field never shows an
     * error, so tips appear only after something invalid has been typed.
     */
    public final void updateErrorTips() {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();

        if (StringUtils.isEmpty(oldPwd) || InputValidator.isPassword(oldPwd)) {
            oldPwdErrorView.setText("");
        } else {
            oldPwdErrorView.setText(
                    ResourceUtils.getString(
                            this,
                            R.string.label_login_pwd_tips
                    )
            );
        }

        if (StringUtils.isEmpty(newPwd) || InputValidator.isPassword(newPwd)) {
            newPwdErrorView.setText("");
        } else {
            newPwdErrorView.setText(
                    ResourceUtils.getString(
                            this,
                            R.string.label_login_pwd_tips
                    )
            );
        }
        // For the confirmation field, a format error takes precedence over a mismatch, and a
        // mismatch is reported only when both the new password and the confirmation are non-empty.
        // Example: if both are valid but differ by one character, the second branch sets
        // label_login_pwd_tips1, the same text that submit toasts.
        if (!StringUtils.isEmpty(confirmPwd) && !InputValidator.isPassword(confirmPwd)) {
            confirmPwdErrorView.setText(
                    ResourceUtils.getString(
                            this,
                            R.string.label_login_pwd_tips
                    )
            );
        } else if (!StringUtils.isEmpty(confirmPwd) && !StringUtils.isEmpty(newPwd) && !confirmPwd.equals(newPwd)) {
            confirmPwdErrorView.setText(
                    ResourceUtils.getString(
                            this,
                            R.string.label_login_pwd_tips1
                    )
            );
        } else {
            confirmPwdErrorView.setText("");
        }
    }

    /**
     * Handles the three delete icons and tells them apart by view id. setText("") also fires the
     * field's watcher, which already hides the icon and disables the confirm button; the explicit
     * GONE here repeats the hiding.
     */
    public void clearInput(View view) {
        int id = view.getId();
        if (id == R.id.ivw_old_delete) {
            oldPwdEdit.setText("");
            oldDeleteView.setVisibility(View.GONE);
        } else if (id == R.id.ivw_new_delete) {
            newPwdEdit.setText("");
            newDeleteView.setVisibility(View.GONE);
        } else if (id == R.id.ivw_new_com_delete) {
            confirmPwdEdit.setText("");
            confirmDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for every touch event, including each move, before the event reaches any view. As a
     * result, the error tips refresh whenever the screen is touched rather than as the user types.
     * The keyboard call gets newPwdEdit as its view argument no matter which field has focus.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        updateErrorTips();
        KeyboardUtils.hideKeyboardOnTouchOutside(this, ev, newPwdEdit);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Binds views by id, wires the confirm button to submit and wires each delete icon to
     * clearInput, which tells the icons apart by the clicked view's id.
     */
    public final void initViews() {
        oldPwdEdit = (EditText) findViewById(R.id.edt_old_pwd);
        newPwdEdit = (EditText) findViewById(R.id.edt_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.edt_new_pwd_com);
        oldEyeCheck = (CheckBox) findViewById(R.id.cbx_old_eye);
        newEyeCheck = (CheckBox) findViewById(R.id.cbx_new_eye);
        confirmEyeCheck = (CheckBox) findViewById(R.id.cbx_new_eye_com);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        oldDeleteView = (ImageView) findViewById(R.id.ivw_old_delete);
        newDeleteView = (ImageView) findViewById(R.id.ivw_new_delete);
        confirmDeleteView = (ImageView) findViewById(R.id.ivw_new_com_delete);
        oldPwdErrorView = (TextView) findViewById(R.id.tvw_red_pwd);
        newPwdErrorView = (TextView) findViewById(R.id.tvw_red_new_pwd);
        confirmPwdErrorView = (TextView) findViewById(R.id.tvw_red_new_com_pwd);
        findViewById(R.id.btn_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submit();
                    }
                }
        );

        findViewById(R.id.ivw_old_delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearInput(view);
                    }
                }
        );

        findViewById(R.id.ivw_new_delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearInput(view);
                    }
                }
        );

        findViewById(R.id.ivw_new_com_delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearInput(view);
                    }
                }
        );
    }

    @Override
    public ModifyPwdPresenter createPresenter() {
        return new ModifyPwdPresenter(this);
    }

    @Override
    public boolean isNetworkListenerEnabled() {
        return true;
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    /**
     * Does not resend the password request. It only asks emptyErrorView, when one exists, to call
     * showNoNetworkIfOffline.
     */
    @Override
    public void onRetry() {
        if (emptyErrorView != null) {
            emptyErrorView.showNoNetworkIfOffline();
        }
    }
}
