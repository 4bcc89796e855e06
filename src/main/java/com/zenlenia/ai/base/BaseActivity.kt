/*
 * Base activity that joins a data-binding layout to a view model and runs a fixed onCreate
 * sequence. onCreate inflates the layout, obtains the view model from initViewModel or by
 * reflection on the subclass's generic arguments, and subscribes to the view model's UI change
 * events. On Android 8.0 it may also clear a fixed orientation. It then registers with AppManager,
 * styles the status bar and calls initView, initEvent and initData in that order. Rx subscriptions
 * collected with addDisposable are disposed in onDestroy.
 */
package com.zenlenia.ai.base

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.gyf.immersionbar.ImmersionBar
import com.zenlenia.ai.R
import com.zenlenia.ai.widget.ViewClickListener
import com.zenlenia.ai.manager.AppManager
import com.zenlenia.ai.util.permission.PermissionHelper
import com.zenlenia.ai.widget.CustomDialog
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseActivity<V : ViewDataBinding, VM : BaseViewModel<*>> : RxAppCompatActivity() {
    //ViewDataBinding
    protected var binding: V? = null

    //ViewModel
    protected var viewModel: VM? = null

    //ViewModel id
    private var viewModelId: Int = 0

    /**
     * Dialogs from showNormalDialog are kept in the order they were shown; the list size is handed
     * to each new dialog before that dialog is added.
     */
    private val mDialogs: MutableList<CustomDialog> = ArrayList()

    open fun initViewModel(): VM? {
        return null
    }

    open fun startActivity(activityClass: Class<*>?) {
        val intent = Intent()
        // activityClass must not be null, because the !! throws NullPointerException before any
        // intent is started.
        intent.setClass(this, activityClass!!)
        startActivity(intent)
    }

    open fun startActivity(activityClass: Class<*>?, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, activityClass!!)
        // bundle must not be null here, because the !! throws NullPointerException; callers with
        // no extras use the single-argument overload.
        intent.putExtras(bundle!!)
        startActivity(intent)
    }

    open fun startActivityForResult(activityClass: Class<*>?, bundle: Bundle?, requestCode: Int) {
        val intent = Intent()
        intent.setClass(this, activityClass!!)
        intent.putExtras(bundle!!)
        startActivityForResult(intent, requestCode)
    }

    open fun close() {
        finish()
    }

    /**
     * Each observe call passes this activity as owner, and with no view model the safe calls skip
     * every subscription.
     */
    protected open fun registerUIChangeLiveDataCallBack() {
        //跳入新页面
        this.viewModel?.getUiChangeEvents()?.getDataEvent()?.observe(this, { params ->
            val clz = params[IntentKeys.getClassKey()] as Class<*>?
            val bundle = params[IntentKeys.getBundleKey()] as Bundle?
            startActivity(clz, bundle)
        })
        this.viewModel?.getUiChangeEvents()?.getMessageEvent()?.observe(this, { params ->
            val canonicalName = params[IntentKeys.getCanonicalNameKey()] as String?
            val bundle = params[IntentKeys.getBundleKey()] as Bundle?
        })
        //关闭界面
        this.viewModel?.getUiChangeEvents()?.getDismissEvent()?.observe(this, { v -> close() })
        //返回上一层
        this.viewModel?.getUiChangeEvents()?.getShowLoadingEvent()?.observe(this, { v -> onBackPressed() })
    }


    /**
     * 注入绑定
     */
    private fun <T : ViewModel> initViewDataBinding(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, loadViewLayout(bundle))
        viewModelId = initVariableId()
        viewModel = initViewModel()
        if (viewModel == null) {
            //如果没有指定泛型参数，则默认使用BaseViewModel
            var modelClass: Class<*> = BaseViewModel::class.java
            // This reads the generic arguments of the direct superclass, where index 1 is VM. For
            // SettingActivity that argument is BaseViewModel<*>, a ParameterizedType rather than a
            // Class, so the check fails and plain BaseViewModel is used.
            val type: Type? = javaClass.getGenericSuperclass()
            if (type is ParameterizedType && type.actualTypeArguments[1] is Class<*>) {
                modelClass = type.actualTypeArguments[1] as Class<T>
            }
            // With the default createViewModel, ViewModelProviders scopes the instance to this
            // activity, so a recreated activity gets the same view model back.
            viewModel = createViewModel(this, modelClass as Class<T>) as VM
        }
        //关联ViewModel
        binding?.setVariable(viewModelId, viewModel)
        //让ViewModel拥有View的生命周期感应
        viewModel?.let {
            lifecycle.addObserver(it)
        }
        viewModel?.bindLifecycle(this)
    }

    open fun <T : ViewModel> createViewModel(
        activity: FragmentActivity,
        cls: Class<T>
    ): T {
        val v = ViewModelProviders.of(activity).get(cls)
        return v
    }

    open fun initVariableId(): Int {
        return 0
    }

    /**
     * 加载布局
     */
    protected abstract fun loadViewLayout(bundle: Bundle?): Int

    open fun initEvent() {}
    open fun initView() {}
    open fun initData() {}

    private fun bindView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.common_background_color)
            .statusBarDarkFont(true)
            .init()
        // The hooks run in this fixed order after binding and viewModel are assigned, so initEvent
        // can attach listeners to views that initView has already adjusted.
        initView()
        initEvent()
        initData()
    }

    override fun onCreate(bundle: Bundle?) {
        //私有的初始化Databinding和ViewModel方法
        initViewDataBinding<VM>(bundle)
        //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
        registerUIChangeLiveDataCallBack()
        // On API 26 exactly, a translucent or floating activity that requests a fixed orientation
        // throws IllegalStateException in Activity.onCreate. Clearing the orientation before
        // super.onCreate avoids that.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                clearFixedOrientation(this)
            }
        }
        super.onCreate(bundle)
        AppManager.getInstance().addActivity(this)
        bindView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result is forwarded to each fragment held by this activity's fragment manager,
        // whatever its request code; child fragments nested inside them are not reached from here.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().removeActivity(this)
        dispose()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the default handling, the results are also passed to the PermissionHelper
        // singleton.
        PermissionHelper.getInstance().onRequestResult(permissions, grantResults)
    }

    /*
     *  需要开启Activity透明主题时,需要验证是否存在透明主题,再解锁方向
     */
    private fun isTranslucentOrFloating(): Boolean {
        // The method returns false whenever the reflective lookup fails, and then the orientation
        // fix is not applied.
        var isTranslucentOrFloating = false
        try {
            // This resolves the theme against the platform's internal Window styleable, then calls
            // the hidden static ActivityInfo.isTranslucentOrFloating with that array; invoke gets
            // null as its receiver because the method is static.
            val styleableRes = Class.forName("com.android.internal.R\$styleable")
                .getField("Window").get(null) as IntArray
            val ta = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.setAccessible(true)
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            ta.recycle()
            m.setAccessible(false)
        } catch (e: Exception) {
        }
        return isTranslucentOrFloating
    }

    open fun showNormalDialog(builder: CustomDialog.Builder?, listener: ViewClickListener) {
        if (builder != null) {
            builder.setListener(DialogClickAdapter(listener))
            val dialog: CustomDialog = builder.create()
            // The index is passed before the dialog is shown and added, so the first dialog gets
            // 0, the second gets 1, and so on.
            dialog.onContentChanged(mDialogs.size)
            dialog.show()
            mDialogs.add(dialog)
        }
    }

    private var compositeDisposable: CompositeDisposable? = null

    open fun addDisposable(disposable: Disposable?) {
        // The container is created lazily on first use, so an activity that never subscribes never
        // allocates one.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        // A null disposable throws here. Once onDestroy has disposed the container, RxJava
        // disposes anything added later at once instead of holding it.
        compositeDisposable!!.add(disposable!!)
    }

    open fun dispose() {
        val compositeDisposable = this.compositeDisposable
        compositeDisposable?.dispose()
    }

    /**
     * These are the map keys read from the data and message events in
     * registerUIChangeLiveDataCallBack.
     */
    object IntentKeys {

        private var classKey: String = "CLASS"
        private var canonicalNameKey: String = "CANONICAL_NAME"
        private var bundleKey: String = "BUNDLE"

        fun getBundleKey(): String {
            return bundleKey
        }


        fun getClassKey(): String {
            return classKey
        }

        fun getCanonicalNameKey(): String {
            return canonicalNameKey
        }

    }

    companion object {
        protected const val READ_EXTERNAL_STORAGE = 100
        protected const val WRITE_EXTERNAL_STORAGE = 101

        /**
         * 清除Activity中固定方向
         *
         * @param activity Activity对象
         */
        private fun clearFixedOrientation(activity: Activity) {
            try {
                // This writes the private mActivityInfo field so the requested orientation becomes
                // unspecified. Any reflection failure is swallowed and leaves the orientation
                // unchanged.
                val field: Field = Activity::class.java.getDeclaredField("mActivityInfo")
                field.setAccessible(true)
                val obj: Any = field.get(activity)
                obj as ActivityInfo
                obj.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Forwards both button clicks to the wrapped listener unchanged; showNormalDialog installs it
     * on the builder.
     */
    class DialogClickAdapter(private val listener: ViewClickListener) : ViewClickListener {

        override fun onLeftClick(view: View?) {
            listener.onLeftClick(view)
        }

        override fun onRightClick(view: View?) {
            listener.onRightClick(view)
        }
    }
}
