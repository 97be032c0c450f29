package com.talnemex.say.slidingmenu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.data.object.Book;
import com.google.gson.Gson;
import com.norlevo.adapter.LeftFragmentAdapter;
import com.norlevo.splashscreen.BaseFragment;
import com.norlevo.splashscreen.ListChapter;
import com.norlevo.truyentinh.R;
import com.norlevo.utils.Lib;
import com.norlevo.utils.Pref;
import com.norlevo.utils.config;

import data.screen.request.requestLink;
import data.services.SayService;

// Dung cho sildfragmnet
public class LeftFragment extends BaseFragment {
	private ListView mListViewBook;
	private String content; // chuỗi json list
	private Book[] listBook;
	private LeftFragmentAdapter leftAdapter;
	private ListChapter mListChapter; // Fragment chương
	/**
	 * Index of the book currently shown. It starts at 0, so tapping the first item only closes the
	 * menu until another book has been chosen.
	 */
	private int mSaveIndex = 0;
	private int StatusNetWork = -1;
	@Override
	protected View getCenterView(Bundle savedInstanceState) {
		// Layout chứa listview fragment sidemenu
		View v = mInflater.inflate(R.layout.left_fragment, null);

		mListViewBook = (ListView) v.findViewById(R.id.left_fragment_list);
		mListViewBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ClickItem(position);
				setIndexItem(position);
			}
		});
		
		// Network status is read once per view creation. The right button and the first load only
		// send a request when it is positive.
		StatusNetWork = Lib.checkNetworkStatus(getActivity());
		setBntBackBackround(R.xml.bnt_rect_selector);
		setBntBackText(getString(R.string.dentrang));
		setTextTitle(config.TITLE);
		setBntRightVisible(View.VISIBLE);
		// An existing adapter is reused when the view is recreated; otherwise the cached list or a
		// network request fills the list.
		if (leftAdapter != null)
			mListViewBook.setAdapter(leftAdapter);
		else
			loadFirstData();
		Lib.toast(getString(R.string.update), getActivity());
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("saveBundleLeftFragment", 1);
	}
	
    @Override
    protected View.OnClickListener onRightClick() {
	View.OnClickListener mclick = new View.OnClickListener(){
	    @Override public void onClick(View v) {
	    	if(StatusNetWork>0)
	    	{
	    		callApiServicePrapare(R.string.loading);
	    		mRequestId = mRequestManager
				.handleRequest(new requestLink("http://library.example/home/getListBookAll?type=1"));
	    	}
	    	
	    }
	    
	};
	return mclick;
    }	
    
    @Override
    protected View.OnClickListener onLeftClick() 
    {
    	View.OnClickListener mclick = new View.OnClickListener(){
    		@Override public void onClick(View v) {
    			gotoSavePage();
    		}
    	};
		return mclick;
	    }
    

	private void loadFirstData() 
	{
		// The cached JSON takes priority. With no cache and no network, the list stays empty and
		// listBook stays null.
		content = Pref.getStringObject(config.SAVE_LISTBOOK, getActivity());
		if (content != null)
			setContentForList(content);
		else
		{
			if(StatusNetWork>0)
			{
			  mRequestId = mRequestManager
				.handleRequest(new requestLink("http://library.example/home/getListBookAll?type=1"));
			}
		}
	}

	// set index item được chọn
	public void setIndexItem(int index) {

		// Needs leftAdapter, which exists only after a book list has been loaded.
		leftAdapter.notifyDataSetInvalidated();
	}

	// set fragment của dialog chapter cho left fragment
	public void setListChapter(ListChapter f) {
		mListChapter = f;
	}

	// Bắt sự kiện cho click item trong listview
	private void ClickItem(int index) {
		// Neu click vào item đang hiển thị thì đóng côn
		if (mSaveIndex == index) {
			BaseSlidingActivity mainActivity = (BaseSlidingActivity) getActivity();
			mainActivity.slideMenuToRight();
		} else {
			mSaveIndex = index;
			// The position indexes listBook directly, so the list order must match the adapter's.
			// The old chapters are cleared before the chosen book's chapters load.
			mListChapter.clearAdapter();
			mListChapter.LoadDataWithId(listBook[index].getIdBook());
			BaseSlidingActivity mainActivity = (BaseSlidingActivity) getActivity();
			mainActivity.slideMenuToRight();
		}
	}

	@Override
	@SuppressLint("ParserError")
	public void handleRequest(int requestId, int responseCode, Bundle payload) {
		// Only link requests are handled; all other responses are ignored.
		int workType = payload.getInt("com.foxykeep.datadroid.extras.workerType",-1);
		switch (workType)
		{
		// danh sách truyện
		case SayService.WORKER_TYPE_REQUEST_LINK:
			boolean r = payload.getBoolean("status");
			String m = payload.getString("message");
			// Only a book list is cached under SAVE_LISTBOOK; a failed response's message is not.
			if (r) {
				Pref.SaveStringObject(config.SAVE_LISTBOOK, m, getActivity());
				setContentForList(m);
			}
			break;
		default:
			break;
		}
	}

	// Load danh sach truyen
	private void setContentForList(String r) {
		Gson g = new Gson();
		// Gson expects a JSON array of books; a null string gives a null array.
		listBook = g.fromJson(r, Book[].class);
		leftAdapter = new LeftFragmentAdapter(getActivity(), listBook);
		mListViewBook.setAdapter(leftAdapter);
	}
	
	private void gotoSavePage()
	{
		 // The values are stored as floats and truncated to int, so 12.7f becomes 12.
		 int idB = (int) Pref.getFloatObject(config.SAVE_IDBOOK, getActivity());
		 int idChap = (int) Pref.getFloatObject(config.SAVE_CHAPTER, getActivity());
		 int yScroll = (int) Pref.getFloatObject(config.SAVE_PAGE, getActivity());
		 int fontSize = (int) Pref.getFloatObject(config.SAVE_FONT, getActivity());
		
		 // A save point needs a positive book and font size, plus a chapter index (from 0) and a
		 // scroll of 0 or more; otherwise the no-save message is shown.
		 if(idB>0&&idChap>-1&&yScroll>-1&&fontSize>0)
		 {
		  mListChapter.GoToSavePoint(idB,idChap,yScroll,fontSize);
		 }
		 else
			 Lib.toast(getString(R.string.nosave), getActivity());
	}
	
}
