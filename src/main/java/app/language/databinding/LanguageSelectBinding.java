/*
 * Data binding for the language selection layout, which has no layout variables: it maps the
 * layout's views into an array once, and it keeps a dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package app.language.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class LanguageSelectBinding extends LanguageSelectBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is the root, so the 11 entries
   * plus the root fill the 12 slots requested below.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.separator, 1);
    sViewsWithIds.put(R.id.radioLanguage, 2);
    sViewsWithIds.put(R.id.lang_english, 3);
    sViewsWithIds.put(R.id.lang_urdu, 4);
    sViewsWithIds.put(R.id.lang_transliteration, 5);
    sViewsWithIds.put(R.id.lang_arabic, 6);
    sViewsWithIds.put(R.id.lang_hindi, 7);
    sViewsWithIds.put(R.id.lang_gujarati, 8);
    sViewsWithIds.put(R.id.lang_tamil, 9);
    sViewsWithIds.put(R.id.lang_bengali, 10);
    sViewsWithIds.put(R.id.lang_malayalam, 11);
  }

  private final NestedScrollView scrollView;

  /**
   * Starts at -1 so that a new binding counts as pending; any nonzero value means pending.
   */
  private long mDirtyFlags = -1L;

  public LanguageSelectBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludedViews, sViewsWithIds));
  }

  private LanguageSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are cast in the parameter order of the base constructor, not in slot order, e.g.
    // langArabic comes from slot 6 and langBengali from slot 10, so these casts must be kept in
    // step with sViewsWithIds.
    super(bindingComponent, root, 0, (RadioButton) bindings[6], (RadioButton) bindings[10], (RadioButton) bindings[3], (RadioButton) bindings[8], (RadioButton) bindings[7], (RadioButton) bindings[11], (RadioButton) bindings[9], (RadioButton) bindings[5], (RadioButton) bindings[4], (RadioGroup) bindings[2], (View) bindings[1]);
    this.scrollView = (NestedScrollView) bindings[0];
    this.scrollView.setTag(null);
    // setRootTag records this binding on the root view, and invalidateAll then schedules the first
    // rebind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      // No layout variables, so there is nothing to set.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are registered, so no change is reported.
      return false;
  }
}
