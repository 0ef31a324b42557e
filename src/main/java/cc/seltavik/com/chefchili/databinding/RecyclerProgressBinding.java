/*
 * Holds a typed reference to a layout's RecyclerView as a public final field. It is set once by
 * the constructor, which the binding subclass calls with the views it found.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerProgressBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  protected RecyclerProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
