/*
 * Callbacks through which a view model reports request results and location changes to its
 * fragment.
 */
package base;

import cn.sd.ld.ui.bean.ServiceBean;

public interface ResultListener {
    void onResult(Object tag, int code, boolean populated);

    void onLocationChanged(ServiceBean serviceBean);
}
