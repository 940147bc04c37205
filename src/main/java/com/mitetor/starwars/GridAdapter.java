/*
 * Backs the game grid. Each position holds a picture name from a shuffled map0..mapN-1 and a
 * status, and getView draws the picture, a cover or a blank from that status. Game calls
 * openAllCells and closeAllCells around the preview, checkCell on each tap, and ifDeleteCell to
 * move a matched cell from ready-to-delete to deleted. The status list must be filled before
 * getView or checkCell run; the constructor fills it.
 */
package com.mitetor.starwars;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

class GridAdapter extends BaseAdapter {
	private Context mContext;
	private Integer mCols, mRows;
	/**
	 * Index-aligned with arrPict; once filled, both hold cols*rows entries.
	 */
	private ArrayList<Status> arrStatus;
	private ArrayList<String> arrPict;
	private String PictureCollection;
	
	private static SoundPool sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	

	
	public GridAdapter(Context context, int cols, int rows) {
		super();
		mContext = context;
		mCols = cols;
		mRows = rows;
		arrPict		 = new ArrayList<String>();
		arrStatus = new ArrayList<Status>();
		PictureCollection = "map";
	
		mRes = mContext.getResources();
		makePictArray();
        closeAllCells();
	}
	
	/**
	 * Names are distinct, so each picture appears once. For example, a 2x3 grid gets map0..map5 in
	 * random positions.
	 */
	private void makePictArray(){
		arrPict.clear();
		for (int i=0; i<mCols*mRows; i++){
			arrPict.add(PictureCollection + Integer.toString(i));
		} 
		Collections.shuffle(arrPict);
		 
	}

	@Override
	public int getCount() {
		return mCols*mRows;	
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private Resources mRes;
	public void openAllCells(){
		arrStatus.clear();
		for (int i=0; i<mCols*mRows; i++){
			arrStatus.add(Status.CELL_OPEN);
		} 
	}
	
	
	public void closeAllCells(){
		arrStatus.clear();
		for (int i=0; i<mCols*mRows; i++){
			arrStatus.add(Status.CELL_CLOSE);
		} 
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
		} else {
			imageView = (ImageView) convertView;
		}
		Integer drawableId;
		// CELL_DELETE falls to the default case and draws the blank "none" image.
		switch (arrStatus.get(position)) {
		
		case CELL_OPEN: 
			drawableId = mRes.getIdentifier(arrPict.get(position), "drawable",
							  mContext.getPackageName());
			imageView.setImageResource(drawableId);
			break;
			
		case CELL_READY_TO_DELETE:
			drawableId = mRes.getIdentifier(arrPict.get(position), "drawable",
					  mContext.getPackageName());
			imageView.setImageResource(drawableId);
			break;	
			
		case CELL_CLOSE: 
			imageView.setImageResource(R.drawable.close);
			break;
			
		default:
			imageView.setImageResource(R.drawable.none);
	
		}
		// Cell size uses integer division. A width of 480 with 2 columns gives 240-10-2=228, and a
		// height of 800 with 3 rows gives 200-25-2=173.
		imageView.setLayoutParams(new AbsListView.LayoutParams(Game.width/mCols-20/mCols-2, Game.height/(mRows+1)-100/(mRows+1)-2));
	
		return imageView;
	}
	
	
	// 0 = wrong picture, 1 = searched picture found, 2 = cell already open or removed
	public int checkCell(int position)  {
		
		int isOk = -1;
		String activePictureName = arrPict.get(position);
		// Built the same way as the names in makePictArray, so an equal name means the target
		// picture.
		String showPictureName = PictureCollection + Constans.showPicture;

		// Only a closed cell can be judged. A match stays face up as ready-to-delete and is
		// redrawn at once.
		if (
				(arrStatus.get(position) == Status.CELL_DELETE)||
				(arrStatus.get(position) == Status.CELL_READY_TO_DELETE)||
				(arrStatus.get(position) == Status.CELL_OPEN)
		   ) {
			isOk = 2;
			} else {
						
			if (!activePictureName.equals(showPictureName)){
				isOk = 0;
			}
			else{
				arrStatus.set(position, Status.CELL_READY_TO_DELETE);
				notifyDataSetChanged();
				isOk = 1;
			}
		}
		return isOk;

	}
	/**
	 * Compares the first and last open cells and closes both if their pictures differ. With fewer
	 * than two open cells, iFirst equals iLast and nothing changes.
	 */
	public void checkOpenCellsPrev(){


		int iFirst = 			arrStatus.indexOf(Status.CELL_OPEN);
		int iLast =  			arrStatus.lastIndexOf(Status.CELL_OPEN);
		if (iFirst != iLast){
			if (!arrPict.get(iFirst).equals(arrPict.get(iLast))){
				arrStatus.set(iFirst, Status.CELL_CLOSE);
				arrStatus.set(iLast,  Status.CELL_CLOSE);
			}
		}
	}
	

	
	/**
	 * Returns true and marks both cells ready-to-delete only when two distinct open cells share a
	 * picture. Fewer than two open cells give false.
	 */
	public boolean checkOpenCellsPost(){
		int iFirst = 			arrStatus.indexOf(Status.CELL_OPEN);
		int iLast =  			arrStatus.lastIndexOf(Status.CELL_OPEN);
		if (iFirst == iLast){ 
			return false;
		}
		 
		if (arrPict.get(iFirst).equals(arrPict.get(iLast))){
			arrStatus.set(iFirst, Status.CELL_READY_TO_DELETE);
			arrStatus.set(iLast,  Status.CELL_READY_TO_DELETE);
			return true;
		}
		else{
			return false;
		}
		 
		 
	}
	
	/**
	 * Advances at most one ready cell, the lowest index, to deleted. If no cell is ready, nothing
	 * changes.
	 */
	public void ifDeleteCell(){
		int iFirst = 			arrStatus.indexOf(Status.CELL_READY_TO_DELETE);
		if (iFirst!= -1){
			arrStatus.set(iFirst, Status.CELL_DELETE);
		}
	}
		
	private enum Status {CELL_OPEN, CELL_CLOSE, CELL_DELETE, CELL_READY_TO_DELETE};
}
