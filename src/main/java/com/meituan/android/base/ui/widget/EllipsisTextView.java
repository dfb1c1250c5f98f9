/*
 * Collapses a TextView's text to maxRows lines ending in ellipsisText and can toggle between
 * collapsed and full text on click; status 2 means collapsed and 1 expanded. Callers post one of
 * the two Runnables after setting the text, and each waits for a layout before truncating text
 * that needs more lines. SetStretchTextHandle2 also shows an indicator view whose background
 * follows the state, and it reports each toggle to plotListener.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class EllipsisTextView extends TextView {

	public int status=1; //1扩张，2折叠
	public int maxRows=3;
	public String ellipsisText="...";
	public ChangePlotEvent plotListener;
	
	public EllipsisTextView(Context context) {
		super(context);
	}

	public int getStatus(){
		return this.status;
	}
	
	/**
	 * 设置折叠时显示行数,默认3
	 * @param rows
	 */
	public void setMaxRows(int rows){
		// Values of zero or below are ignored, which keeps maxRows-1 a valid line index in the
		// runnables.
		if(rows>0){
			this.maxRows=rows;
		}
	}
	
	public int getMaxRows(){
		return this.maxRows;
	}


	public interface ChangePlotEvent{
		void onChanged(boolean isOpen);
	}
	
	public void setPlotEvent(ChangePlotEvent pe){
		plotListener=pe;
	}
	
	/**
	 * 文本超过最大行数时折叠显示,可选点击切换展开/折叠
	 */
	public class SetStretchTextHandler implements Runnable {
		public String text;
		public boolean expandable;
		public SetStretchTextHandler(String text,boolean isExpandable){
			this.text=text;
			this.expandable=isExpandable;
		}
		@Override
		public final void run() {
			try{
				// A null layout means the view hasn't been laid out yet, so a fresh copy is posted
				// again every 100 ms until one exists.
				if (getLayout()==null){
					SetStretchTextHandler handler=new SetStretchTextHandler(text, expandable);
					postDelayed(handler, 100);
					return;
				}
				final int lines=getLayout().getLineCount();
				final int lineCount=lines;
				final int maxCount=maxRows;
				if (lineCount>maxCount){ //超过最大行数才需要折叠
					status=2;
					setMaxLines(maxCount);
					// lineEnd is measured on the current layout but cut from text, so the view
					// must already be showing text. With lineEnd 40, characters 0 to 36 are kept
					// and ellipsisText is appended; Math.max keeps the end at 0 or above.
					final int lineEnd=getLayout().getLineEnd(maxRows-1);
					setText(text.subSequence(0, Math.max(0, lineEnd-3))+ellipsisText); //最后三个是点，显示不出来，所以要减
					if(expandable){
						setOnClickListener(new LengthClickListener(lineEnd));
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		}


		private class LengthClickListener implements OnClickListener {
			private final int lineEnd;

			private LengthClickListener(int lineEnd) {
				this.lineEnd = lineEnd;
			}

			@Override
			public void onClick(View view) {
				final int lineCount=getLayout().getLineCount();
				final int maxCount=maxRows;
				// The current layout decides the direction. Collapsed text fits in maxRows, so a
				// click expands it with a cap of 100 lines; the full text needs more lines, so the
				// next click collapses it again.
				if(lineCount>maxCount){
					status=2;
					setMaxLines(maxCount);
					setText(text.subSequence(0, Math.max(0, lineEnd-3))+ellipsisText);
				}else{
					status=1;
					setMaxLines(100);
					setText(text);
				}
			}
		}
	}

	/**
	 * 文本超过最大行数时折叠显示,点击切换展开/折叠并切换指示View的背景
	 */
	public class SetStretchTextHandle2 implements Runnable {
		public String text;
		public View view;
		public int expandedBackground;
		public int collapsedBackground;

		public SetStretchTextHandle2(String text,View tv,int bg_show,int bg_hide){
			this.text=text;
			this.view=tv;
			this.expandedBackground=bg_hide;
			this.collapsedBackground=bg_show;
		}

		@Override
		public final void run() {
			try{
				if (getLayout()==null){
					// The arguments are passed in constructor order, show then hide, so the two
					// backgrounds keep their roles in the retry.
					SetStretchTextHandle2 handler=new SetStretchTextHandle2(text, view, collapsedBackground,
							expandedBackground);
					postDelayed(handler, 100);
					return;
				}
				final int lines=getLayout().getLineCount();
				final int lineCount=lines;
				final int maxCount=maxRows;
				if (lineCount>maxCount){ //超过最大行数才需要折叠
					status=2;
					setMaxLines(maxCount);
					final int lineEnd=getLayout().getLineEnd(maxRows-1);
					setText(text.subSequence(0, Math.max(0, lineEnd-3))+ellipsisText); //最后三个是点，显示不出来，所以要减
					view.setVisibility(VISIBLE);
					view.setBackgroundResource(collapsedBackground);
					setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final int lineCount=getLayout().getLineCount();
							final int maxCount=maxRows;
							if(lineCount>maxCount){
								status=2;
								setMaxLines(maxCount);
								setText(text.subSequence(0, Math.max(0, lineEnd-3))+ellipsisText);
								view.setBackgroundResource(collapsedBackground);
							}else{
								status=1;
								setMaxLines(100);
								setText(text);
								view.setBackgroundResource(expandedBackground);
							}
							if (plotListener!=null)
								plotListener.onChanged(status==1);
						}
					});
				}else{
					// Text that fits needs no toggle, so the click handler is cleared and the
					// indicator is hidden.
					setOnClickListener(null);
					view.setVisibility(GONE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}

}
