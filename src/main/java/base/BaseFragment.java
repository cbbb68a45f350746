/*
 * Base for fragments whose type arguments name a binding class and a ViewModel class. onCreateView
 * inflates the layout and passes it to the binding class's static bind(View). It then gets the
 * ViewModel from a provider scoped to this fragment, and registers the fragment as that
 * ViewModel's listener if it implements ResultListener. Finally it runs initView, initListener and
 * initData, in that order.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment<VB, VM extends BaseViewModel> extends Fragment {
    public VB binding;
    public VM viewModel;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Reads the type arguments written in the runtime class's own extends clause, so the first
        // two must be real classes; a type variable there fails the cast to Class.
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        try {
            binding = (VB) ((Class<?>) types[0]).getMethod("bind", View.class).invoke(null, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        viewModel = new ViewModelProvider(this).get((Class<VM>) types[1]);
        if (this instanceof ResultListener) {
            viewModel.listener = (ResultListener) this;
        }
        initView();
        initListener();
        initData();
        return view;
    }
}
