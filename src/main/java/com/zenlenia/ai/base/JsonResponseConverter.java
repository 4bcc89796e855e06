/*
 * Converts an OkGo HTTP response into T by reading the body as a JSON envelope. On success the
 * data field becomes T: a NullObject when empty, the raw text for String, parsed JSON for object
 * or array types, and JsonParser output otherwise. On failure the code field picks which exception
 * is thrown.
 */
package com.zenlenia.ai.base;

import android.text.TextUtils;

import com.lzy.okgo.convert.Converter;
import com.zenlenia.ai.exception.BizException;
import com.zenlenia.ai.exception.LoginRequiredException;
import com.zenlenia.ai.exception.NullObject;
import com.zenlenia.ai.util.JsonParser;
import com.zenlenia.ai.util.Logger;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseConverter<T> implements Converter<T> {
    private Class<T> clazz;

    public JsonResponseConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * A null class yields null without reading the body. body.string() consumes the stream, so the
     * content cannot be read a second time.
     */
    private T parseResponse(Response response, Class<T> clazz) throws JSONException, IOException {
        if (clazz == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) return null;
        String className = clazz.toString();
        String content = body.string();
        Logger.logWithTag("\u670d\u52a1\u7aef\u8fd4\u56de-->" + response.request().url().toString(), "--" + content + "--" + className);
        JSONObject jsonObject = new JSONObject(content);
        // Missing fields fall back to defaults: no success field means failure, and no code field
        // means 0.
        String requestId = jsonObject.optString("requestId", "");
        int code = jsonObject.optInt("code", 0);
        // optString returns a nested object's JSON text, which the object and array branches then
        // parse again.
        String data = jsonObject.optString("data", "");
        boolean requestSuccess = jsonObject.optBoolean("success", false);
        String errorMsg = jsonObject.optString("msg", "\u672a\u77e5\u9519\u8bef");
        if (requestSuccess) {
            if (TextUtils.isEmpty(data)) {
                return (T) new NullObject();
            } else if (clazz == String.class) {
                return (T) data;
            } else if (JSONObject.class.isAssignableFrom((clazz))) {
                return (T) new JSONObject(data);
            } else if (JSONArray.class.isAssignableFrom((clazz))) {
                return (T) new JSONArray(data);
            } else if (clazz != null) {
                return JsonParser.parse(data, clazz);
            } else {
                return (T) new NullObject();
            }
        } else {
            // Codes 1 to 3 raise BizException and code 4 raises LoginRequiredException, both with
            // msg. Any other code raises IllegalStateException, including 0 when code is absent.
            if (code == 1 || code == 2 || code == 3) {
                throw new BizException(errorMsg);
            }
            if (code == 4) {
                throw new LoginRequiredException(errorMsg);
            }
            throw new IllegalStateException("\u9519\u8bef\u4ee3\u7801\uff1a" + code);
        }
    }

    /**
     * 解析服务器返回的数据：成功时按目标类型解析data字段，失败时按错误码抛出异常
     *
     * @param response
     * @return
     * @throws JSONException
     * @throws IOException
     */
    @Override
    public T convertResponse(Response response) throws JSONException, IOException {
        return parseResponse(response, clazz);
    }

}
