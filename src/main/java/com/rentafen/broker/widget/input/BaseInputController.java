/*
 * Base for input dialogs that edit a bean of type T and report a result of type P. The constructor
 * stores the context and bean, creates the dialog, sets the subclass layout and lets the subclass
 * bind views; the subclass then implements show and calls the response callback.
 */
package com.rentafen.broker.widget.input;

import android.content.Context;

import com.rentafen.broker.widget.R;

public abstract class BaseInputController<T extends ActionBean,P>{

  public interface ActionResponseCallback<R>{

    void onResult(R result);
  }

  protected Context mContext;
  protected InputDialog mDialog;
  protected T mBean;
  protected ActionResponseCallback<P> mResponseCallback;


  public BaseInputController(Context context, T bean) {
    mContext = context;
    mBean = bean;
    // bindView runs inside this constructor, before the subclass's own field initialisers, so
    // fields it assigns must not have initialisers or they would be overwritten.
    initView();
  }

  /**
   * May be left unset; subclasses check for null before calling it.
   */
  public void setResponseCallback(ActionResponseCallback<P> callback){
    mResponseCallback = callback;
  }

  private void initView(){
    mDialog = new InputDialog(mContext, R.style.AjkSecondBottomDialog);
    mDialog.setContentView(getLayoutRes());
    bindView(mDialog);
  }

  public abstract void bindView(InputDialog dialog);

  public abstract int getLayoutRes();

  public abstract void show();


}
