/*
 * Lets the logged-in user change their password. A tap on save runs validations, which checks the
 * three fields in order and stops at the first failure with a toast and focus on that field; only
 * when all checks pass does sendNewPassword build a ChangePasswordRequest with the cached user's
 * id and send it through a ServiceTask to the user service method. The reply arrives at onResult,
 * which shows the response title and, on "success", clears all three fields.
 */
package com.tallabex.sbklawdiary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.ChangePasswordRequest;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;

public class PasswordSettingFragment extends Fragment implements ServiceTask.ServiceResultListener,View.OnClickListener {
    /**
     * Set in onCreateView and used for the validation toasts.
     */
    private Context context;
    EditText edOldPass ,edNewPass, edConfirmPass;
    Button btnSave;
    private String strUserID, strServerKey;

    public PasswordSettingFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profilechangepassword,container,false);
        context = getActivity();
        setId(view);
        return view;
    }

    private void setId(View view) {
        edOldPass = view.findViewById(R.id.edOldPass);
        edNewPass = view.findViewById(R.id.edNewPass);
        edConfirmPass = view.findViewById(R.id.edConfirmPass);

        btnSave = view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
    }

    /**
     * For example, a new password "abc12" passes the blank and space checks but fails the length
     * check, since 5 is under 6.
     */
    protected void validations() {
        if(edOldPass.getText().toString().trim().equalsIgnoreCase("")){
            AppUtil.showToast(context, "Please enter old password.");
            edOldPass.requestFocus();
        }
        else if(edOldPass.getText().toString().trim().contains(" ")){
            AppUtil.showToast(context, "Please enter valid old password.");
            edOldPass.requestFocus();
        }
        else if(edNewPass.getText().toString().trim().equalsIgnoreCase("")){
            AppUtil.showToast(context, "Please enter new password.");
            edNewPass.requestFocus();
        }
        else if(edNewPass.getText().toString().trim().contains(" ")){
            AppUtil.showToast(context,  "Please enter valid new password.");
            edNewPass.requestFocus();
        }
        else if(edNewPass.getText().toString().trim().length()>0 && edNewPass.getText().toString().trim().length()<6){
            AppUtil.showToast(context,  "Password should be atLeast 6 characters.");
            edNewPass.requestFocus();
        }
        else if(edConfirmPass.getText().toString().trim().equalsIgnoreCase("")){
            AppUtil.showToast(context, "Please enter confirm password.");
            edConfirmPass.requestFocus();
        }
        else if(!edNewPass.getText().toString().trim().equals(edConfirmPass.getText().toString().trim())){
            AppUtil.showToast(context, "Password & confirm password does not match.");
            edConfirmPass.requestFocus();
        }else {
            sendNewPassword();
        }
    }
    void sendNewPassword() {
        User mUser = AppUtil.getCachedUser();
        ChangePasswordRequest mChangePasswordRequest = new ChangePasswordRequest();
        // Only the old password is trimmed; the new and confirm values are sent as typed.
        mChangePasswordRequest.setOldpassword(edOldPass.getText().toString().trim());
        mChangePasswordRequest.setNewpassword(edNewPass.getText().toString());
        mChangePasswordRequest.setConfirmpassword(edConfirmPass.getText().toString());
        mChangePasswordRequest.setUserid(mUser.getUserid());

        ServiceTask mTask = new ServiceTask();
        // The reply is routed to onResult, and CommonResponse as the result type matches the cast
        // made there.
        mTask.setListener(this);
        mTask.setApiUrl(AppConstants.SERVICE_URL);
        mTask.setApiMethod(AppConstants.SERVICE_METHOD_user);
        mTask.setResultType(CommonResponse.class);
        mTask.setParamObj(mChangePasswordRequest);
        mTask.execute();
    }

    /**
     * Unlike the other fragments, this handles any non-null result without checking apiUrl or
     * method.
     */
    @Override
    public void onResult(String apiUrl, String method, String getParameters, int responseStatus, Type type, Object result) {
        // A null result or a null detail leads to no "success" handling; a non-null result without
        // "success" shows its title.
        if (result != null) {
            CommonResponse mChangePasswordResponse = (CommonResponse) result;
            if (mChangePasswordResponse != null) {
                if (mChangePasswordResponse.getDetail() != null && mChangePasswordResponse.getDetail().equalsIgnoreCase("success")) {
                    AppUtil.showToast(getActivity(), mChangePasswordResponse.getTitle());
                    edConfirmPass.setText("");
                    edNewPass.setText("");
                    edOldPass.setText("");
                }else {
                    AppUtil.showToast(getActivity(), mChangePasswordResponse.getTitle());
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Save is the only view registered with this listener, so this is the only case.
            case R.id.btnSave:{
               validations();
            }
        }
    }
}
