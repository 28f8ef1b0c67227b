/*
 * Abstract base of the data binding for the language selection layout; its constructor receives
 * the layout's radio buttons, radio group and separator and passes the binding component, root
 * view and local field count to ViewDataBinding.
 */
package app.language.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

public abstract class LanguageSelectBaseBinding extends ViewDataBinding {
  protected LanguageSelectBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton langArabic, RadioButton langBengali, RadioButton langEnglish,
      RadioButton langGujarati, RadioButton langHindi, RadioButton langMalayalam,
      RadioButton langTamil, RadioButton langTransliteration, RadioButton langUrdu,
      RadioGroup radioLanguage, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
