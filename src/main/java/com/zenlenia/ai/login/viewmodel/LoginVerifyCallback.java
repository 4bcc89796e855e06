/*
 * Adapts the raw ResultCallback for verifyByToken. It keeps the view model, phone and code, passes
 * success data to handleVerifyResult as a JSONObject, and routes errors to ResultDispatcher.
 */
package com.zenlenia.ai.login.viewmodel;

import com.zenlenia.ai.base.ResultCallback;
import com.zenlenia.ai.base.ResultDispatcher;

import org.json.JSONObject;

public final class LoginVerifyCallback implements ResultCallback {
   public final LoginViewModel viewModel;
   public final String phone;
   public final String code;

   public LoginVerifyCallback(LoginViewModel viewModel, String phone, String code) {
      this.viewModel = viewModel;
      this.phone = phone;
      this.code = code;
   }

   @Override
   public void onError(String message) {
      ResultDispatcher.dispatchError(this, message);
   }

   @Override
   public final void onSuccess(Object data) {
      this.viewModel.handleVerifyResult(this.phone,
              this.code,
              (JSONObject)data);
   }
}
