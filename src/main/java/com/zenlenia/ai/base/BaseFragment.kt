/*
 * Base fragment that inflates a data-binding layout, builds a view model taken from the subclass's
 * second generic argument, and pushes each lifecycle callback into an Rx subject. onCreateView
 * inflates the binding once. onViewCreated then binds the view model and calls initView,
 * initListener and initData in that order. The subject backs the LifecycleProvider methods, so Rx
 * streams can be cut off at a chosen fragment event.
 */
package com.zenlenia.ai.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseFragment<V : ViewDataBinding, VM : BaseViewModel<*>> : Fragment(), LifecycleProvider<FragmentEvent> {

    protected var binding: V? = null
        private set
    private var viewModel: VM? = null
    private var variableId = 0
    private var rootView: View? = null
    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound late still
     * sees the current state.
     */
    private val lifecycleSubject: BehaviorSubject<FragmentEvent> = BehaviorSubject.create()

    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.hide()

    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    /**
     * Ends the stream at the event that matches the current one, e.g. a subscription made after
     * START completes on STOP.
     */
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = RxLifecycleAndroid.bindFragment(lifecycleSubject)

    abstract fun getLayoutId(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): Int

    fun getCachedViewModel(): VM? {
        return null
    }

    fun getVariableId(): Int {
        return 0
    }

    fun initViewDataBinding() {
        variableId = getVariableId()
        // getCachedViewModel is not open and returns null, so the reflective branch below runs on
        // every call.
        viewModel = getCachedViewModel()
        if (viewModel == null) {
            var viewModelType: Type = BaseViewModel::class.java
            // 从父类的泛型参数中取得 ViewModel 的类型
            val superClass = javaClass.genericSuperclass
            // This reads the direct superclass of the runtime class, so a subclass of a
            // non-generic intermediate class is not parameterized and falls back to BaseViewModel;
            // index 1 is VM because V comes first.
            if (superClass is ParameterizedType) {
                if (superClass.actualTypeArguments[1] is Class<*>) {
                    viewModelType = superClass.actualTypeArguments[1]!!
                }
            }
            // ViewModelProviders.of(this) scopes the instance to this fragment, so the same view
            // model comes back while the fragment's store lives.
            @Suppress("UNCHECKED_CAST")
            viewModel = createViewModel(this, viewModelType as Class<VM>)
        }
        // Binds under the id from getVariableId, then gives the view model this fragment as its
        // lifecycle provider.
        binding?.setVariable(variableId, viewModel)
        viewModel?.bindLifecycle(this)
    }


    /**
     * 通过viewModelProvider获取一个 ViewModel
     *
     * @param fragment fragment
     * @param cls      ViewModel Class
     * @param <T>      T extends ViewModel
     * @return T
     */
    open fun <T : ViewModel?> createViewModel(fragment: Fragment, cls: Class<T>) = ViewModelProviders.of(fragment).get(cls)


    fun openActivity(pClass: Class<*>?, bundle: Bundle?) {
        val intent = Intent(activity, pClass)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }


    /**
     * Forwards each result to every child fragment, so nested fragments that started activities
     * also receive it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragments = childFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }


    abstract fun initView()

    abstract fun initListener()

    abstract fun initData()

    open fun releaseResources() {}




    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is kept across view recreation, so a later onCreateView returns the same
        // root instead of inflating again; attachToParent is false because the fragment manager
        // adds the view itself.
        if (binding == null) {
            binding = DataBindingUtil.inflate(
                inflater,
                getLayoutId(inflater, container, savedInstanceState),
                container,
                false
            )
        }

        rootView = binding?.root

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
        // Binding must come before the hooks so initView, initListener and initData find the view
        // model already set.
        initViewDataBinding()
        initView()
        initListener()
        initData()
    }

    override fun onDestroy() {
        // End events are emitted before super while start events are emitted after it, so bound
        // streams stop before the framework tears things down.
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        if (binding != null) {
            binding?.unbind()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
        // Runs after super.onDestroyView on each view teardown, while the binding itself is only
        // unbound in onDestroy.
        releaseResources()
    }


    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }


    override fun onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }


    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }


    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

}
