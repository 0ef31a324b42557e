/*
 * Keeps final references to a form's two buttons, three text inputs, container layout and progress
 * bar. A subclass supplies these views through the protected constructor.
 */
package cc.seltavik.com.chefchili.databinding;

public abstract class FormBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.Button submitButton;

    public final android.widget.Button cancelButton;

    public final android.widget.EditText firstEditText;

    public final android.widget.EditText secondEditText;

    public final android.widget.EditText thirdEditText;

    public final android.widget.RelativeLayout containerLayout;

    public final android.widget.ProgressBar progressBar;

    /**
     * _localFieldCount goes to ViewDataBinding, which sizes its observable-field slots from it.
     * Each view is stored exactly as passed, with no null check.
     */
    protected FormBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
            , android.widget.Button submitButton, android.widget.Button cancelButton, android.widget.EditText firstEditText
            , android.widget.EditText secondEditText, android.widget.EditText thirdEditText, android.widget.TextView firstLabel
            , android.widget.TextView secondLabel, com.google.android.material.textfield.TextInputLayout firstLayout, com.google.android.material.textfield.TextInputLayout secondLayout
            , com.google.android.material.textfield.TextInputLayout thirdLayout, android.widget.RelativeLayout containerLayout, android.widget.ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.containerLayout = containerLayout;
        this.progressBar = progressBar;
    }

}
