/*
 * Forwards a click to the compound's touch listener, choosing the callback by the type fixed at
 * construction: type 0 calls onDetailsClicked, and any other type calls onFixClicked.
 */
package app.progress;

import android.view.View;

import com.melratia.trojanscanner.view.tpv.TripleProgressViewCompound;

public final class CompoundClickListener implements View.OnClickListener {

  public final int type;
  public final TripleProgressViewCompound compound;

  public CompoundClickListener(final TripleProgressViewCompound compound, final int type){
    this.type = type;
    this.compound = compound;
  }

  @Override
  public void onClick(final View view) {
		// Both branches act only while the compound's state is 1 and a listener is set; otherwise
		// the click is dropped.
		switch (this.type) {
      case 0: {
		    if (this.compound.state != 1) {
	    		return;
		    }
		    final TpvActionListener tpvActionListener = this.compound.touchListener;
		    if (tpvActionListener != null) {
    			tpvActionListener.onDetailsClicked();
		    }
        return;
      }
      default: {
		    if (this.compound.state != 1) {
          return;
		    }
		    final TpvActionListener tpvActionListener = this.compound.touchListener;
		    if (tpvActionListener != null) {
      		tpvActionListener.onFixClicked();
	    	}
        return;
      }
    }
  }

}
