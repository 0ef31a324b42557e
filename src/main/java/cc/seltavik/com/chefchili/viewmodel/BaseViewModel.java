/*
 * Common AndroidViewModel base that every view model in this package extends.
 */
package cc.seltavik.com.chefchili.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(Application application) {
        super(application);
    }

}
