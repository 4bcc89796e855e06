/*
 * Keeps the signed-in user's AccountVo in a static field. refresh fetches it again from
 * userInfoUrl. When the fetched value differs from the current one, it is swapped in and an
 * AccountPair(old, new) is posted on the default EventBus.
 */
package com.zenlenia.ai.request;

import com.lzy.okgo.cache.CacheMode;
import com.zenlenia.ai.login.AccountVo;
import com.zenlenia.ai.login.pair.AccountPair;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class AccountManager {
    public static final String ORIGINAL_AVATAR = "original_avatar";
    public static final String CROP_AVATAR = "crop_avatar";

    private AccountManager(){

    }

    public static AccountVo currentAccount;

    private static void fetchAccount(){
        ApiClient.RequestBuilder<AccountVo> requestBuilder = ApiClient.request(ApiClient.userInfoUrl);
        // If the network request fails, the response cached from an earlier request is used
        // instead.
        requestBuilder.setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        requestBuilder.onSuccess(t->{
            updateAccount(t);
        });
        // No finally work is needed, so the shared no-op Action is passed.
        requestBuilder.onFinally(EmptyAction.EMPTY);
        requestBuilder.execute(AccountVo.class);
    }

    public static void refresh() {
        fetchAccount();
    }

    private static void updateAccount(AccountVo currentAccount){
        synchronized (AccountManager.class) {
            // A value that is equal by equals (including null == null) changes nothing and posts
            // no event. The class lock keeps the swap and the post from interleaving across
            // responses.
            if(Objects.equals(currentAccount,AccountManager.currentAccount)) return;
            AccountVo oldAccount = AccountManager.currentAccount;
            AccountManager.currentAccount = currentAccount;
           EventBus.getDefault().post(new AccountPair(oldAccount,AccountManager.currentAccount));
        }
    }
}
