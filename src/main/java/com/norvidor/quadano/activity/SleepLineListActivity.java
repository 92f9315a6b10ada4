/*
 * Lists the sleep lines stored for the controlled air conditioner and lets the user mark one as
 * used and switch sleep mode on or off for it. On save it writes the lines back and sends the
 * chosen curve to the device. onCreate wires the views and the save action, and onResume reloads
 * the list from the database by device MAC. Row taps and switches change only the in-memory used
 * and selected flags until save. Saving starts an OpenSleepModeTask or CloseSleepModeTask, which
 * push the curve points and then the whole device state in the background, close the screen on
 * success and set sleepMode on the shared AuxInfo back on failure.
 */
package com.norvidor.quadano.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.SleepLine;
import com.norvidor.quadano.db.data.SleepLinePoint;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.db.data.dao.SleepLinePointDao;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.SleepInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SleepLineListActivity extends TitleActivity {

    private BLAuxParse               mBlAuxParse;
    /**
     * Written by the sleep-mode tasks on a background thread and read again on the UI thread in
     * their onPostExecute.
     */
    private volatile AuxInfo         mAuxInfo;
    private ControlTools             mControlTool         = null;
    private ListView                 sleepLineListView;
    private LinearLayout             addSleepLineLayout;
    private SleepLineAdapter         sleepLineAdapter;
    private SleepLineDao             sleepLineDao;
    /**
     * Backs the adapter directly; index 0 is treated specially by the save action, the row
     * listeners and the adapter.
     */
    private List<SleepLine>          sleepLineList;
    private String                   oldName;
    private ManageDevice             mControlDevice;
    /**
     * Taken from the "mode" extra, defaulting to 4; it selects which stored points are loaded on
     * save and is passed on to the edit screens.
     */
    private                          int mode;
    private SleepLinePointDao        sleepLinePointDao;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleep_line_list_layout);
        setTitle(R.string.sleep_line_list);
        setBackVisible();
        mControlDevice = AuxApplaction.mControlDevice;
        oldName = this.getIntent().getStringExtra("INTENT_DATA");
        mode    = this.getIntent().getIntExtra("mode",4);
        if(oldName==null) {
            oldName = getResources().getString(R.string.sleep_line);
        }
        
        // Without a device nothing below is set up; views, adapter and the list stay null, so
        // onResume skips its work on this path.
        if (mControlDevice == null) {
            // Redirects to the device list only when the application's activity list is non-empty;
            // otherwise this screen stays open with nothing set up.
            if (AuxApplaction.getInstance().mActivityList.size() != 0) {
                CommonUnit.toastShow(SleepLineListActivity.this,R.string._select_another_deivce);
                CommonUnit.toActivity(SleepLineListActivity.this, DeviceActivity.class);
            }
        }else{
            mAuxInfo = mControlDevice.getAuxInfo();
            mBlAuxParse = new BLAuxParse();
            mControlTool = ControlTools.getInstance(this);

            findView();
            setListener();
            
            setRightButtonClickListener(R.string.save,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean haschoosen = false;
                	// Marking a lone line as used makes the loop below count it as chosen, so the
                	// no-choice branch further down is reached only with two or more lines.
                	if(sleepLineList.size() == 1){
                    	sleepLineList.get(0).setUsed(true);
                    }
                    
                    for(SleepLine temp: sleepLineList){
                        try {
                            // Every line is saved, used or not, so flag changes made by taps are
                            // persisted only here.
                            sleepLineDao.createOrUpdate(temp);
                            //关联最开始的默认睡眠线，修改默认的名字即可
                            if(temp.isUsed()){
                            	if(sleepLineList.indexOf(temp)!=0){
                            		SleepLine firsleepline = sleepLineList.get(0);
                            		firsleepline.setName(temp.getName());
                            		firsleepline.setSelected(temp.isSelected());
                                	sleepLineDao.createOrUpdate(firsleepline);
                            	}
                            	
                            	haschoosen = true;
                            	sleepLinePointDao = SleepLinePointDao.getInstance(SleepLineListActivity.this);
                                ArrayList<SleepLinePoint> list = new ArrayList<SleepLinePoint>();
                                
                                // Points are loaded for this line and the current mode; if none
                                // exist, the points stored under sleep line id 2 for the same mode
                                // are used instead.
                                list.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(temp.getId(), mode));
                                if(list.size()==0){
                                	list.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(2L, mode));
                                }
                                // The selected flag picks between turning sleep mode on and off;
                                // each used line found starts its own task.
                                if(temp.isSelected()){
                                	new OpenSleepModeTask(temp,list).execute(mControlDevice);
                                }else if(!temp.isSelected()){
                               	 	new CloseSleepModeTask(temp,list).execute(mControlDevice);
                                }

                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    if(!haschoosen){
                    	// With no used line, a selected line from index 1 onward blocks sending
                    	// with a toast, although the loop above has already saved every line.
                    	for(int i=1; i<sleepLineList.size(); i++){
                    		if(sleepLineList.get(i).isSelected()){
                    			haschoosen = true;
                    		}
                    	}
                    	
                    	if(haschoosen){
                    		Toast.makeText(getApplication(),R.string.choose_at_leatst_one_sleepline,Toast.LENGTH_SHORT).show();
                    		return ;
                    	}else if(!sleepLineList.isEmpty()){
                    		try {
                        		sleepLinePointDao = SleepLinePointDao.getInstance(SleepLineListActivity.this);
                                ArrayList<SleepLinePoint> list = new ArrayList<SleepLinePoint>();
                                list.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(sleepLineList.get(0).getId(), mode));
                                if(list.size()==0){
                                	list.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(2L, mode));
                                }
                                if(sleepLineList.get(0).isSelected()){
                                   	 new OpenSleepModeTask(sleepLineList.get(0),list).execute(mControlDevice);
                                }else if(!sleepLineList.get(0).isSelected()){
                               	 new CloseSleepModeTask(sleepLineList.get(0),list).execute(mControlDevice);
                                }
                    			
							} catch (SQLException e) {
								e.printStackTrace();
							}
                    	}
                    }
                }
            });
            
            // Created after the save listener, which reads this list only when clicked; onResume
            // also needs it non-null on this path.
            sleepLineList = new ArrayList<SleepLine>();
            sleepLineAdapter = new SleepLineAdapter();
            sleepLineListView.setAdapter(sleepLineAdapter);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mControlDevice == null) {
            return;
        }
        // Reloading replaces the in-memory objects, so flag changes not yet saved are dropped
        // whenever the screen resumes, for example after returning from an edit screen.
        querySleepLine();  
        // An empty list shows the entry for adding a sleep line instead of an empty list.
        if(sleepLineList.isEmpty()){
           addSleepLineLayout.setVisibility(View.VISIBLE);
        }else{
           addSleepLineLayout.setVisibility(View.GONE);
        }
        sleepLineAdapter.notifyDataSetChanged();
    }

    private void findView() {
        sleepLineListView = (ListView) findViewById(R.id.sleep_line_list_view);
        addSleepLineLayout = (LinearLayout) findViewById(R.id.add_sleep_line_layout);
    }

    private void setListener() {
        addSleepLineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SleepLineListActivity.this, SleepLineSetInfoActivity.class);
                intent.putExtra("addOrEdit", "add");//表明是添加的睡眠线
                startActivity(intent);
            }
        });
        sleepLineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            	SleepLine sleepLine = sleepLineList.get(position);
            	// Any line whose name differs from the default sleep line string shows a naming
            	// tip toast on tap.
            	if(!sleepLine.getName().equals(SleepLineListActivity.this.getString(R.string.default_sleep_line))){
            		CommonUnit.toastShow(SleepLineListActivity.this, R.string.tip_edit_name);
            	}
            	// Tapping an unused line makes it the only used one; tapping the used line clears
            	// it.
            	if(!sleepLine.isUsed()){
            		for(SleepLine temsleep: sleepLineList){
                		temsleep.setUsed(false);
                	}
            		sleepLine.setUsed(true);
            	}else{
            		sleepLine.setUsed(false);
            	}
            	
            	sleepLineAdapter.notifyDataSetChanged();
            	
            	if(position==0){
            		sleepLine.setUsed(true);
            	}
            }
        });
        sleepLineListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            	if(position==0){
            		SleepLine sleepLine = sleepLineList.get(position);
                    Intent intent = new Intent();
                    intent.setClass(SleepLineListActivity.this, SleepLineSetInfoActivity.class);
                    intent.putExtra("addOrEdit", "edit");//表明不是添加的睡眠线，即编辑原有睡眠线
                    intent.putExtra("sleepLine", sleepLine);
                    intent.putExtra("mode", mode);
                    startActivityForResult(intent, 1);
            	}else{
            		SleepLine sleepLine = sleepLineList.get(position);
                    Intent intent = new Intent();
                    intent.setClass(SleepLineListActivity.this, EditSleepLineActivity.class);
                    intent.putExtra("addOrEdit", "edit");//表明不是添加的睡眠线，即编辑原有睡眠线
                    intent.putExtra("sleepLine", sleepLine);
                    intent.putExtra("mode", mode);
                    startActivityForResult(intent, 1);
            	}
                
                // Returning true consumes the long press so the item click handler does not also
                // run.
                return true;
            }
        });
    }

    private void querySleepLine() {
        try {
            sleepLineDao = SleepLineDao.getInstance(this);
            sleepLineList.clear();
            // Index 0 is whichever line the DAO returns first for this device's MAC.
            sleepLineList.addAll(sleepLineDao.getSleepLineListByMac(mControlDevice.getDeviceMac()));
        } catch (SQLException e) {
            // On a query failure the list stays empty after clear, so onResume shows the add
            // entry.
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }

    /**
     * Reads sleepLineList directly, so every change to the list or its flags needs
     * notifyDataSetChanged to redraw.
     */
    class SleepLineAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sleepLineList.size();
        }

        @Override
        public SleepLine getItem(int position) {
            return sleepLineList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, matching the list order after each reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled; the holder caches the child views so only the first bind looks
            // them up.
            if (convertView == null) {
            	holder = new ViewHolder();
                convertView = LayoutInflater.from(SleepLineListActivity.this).inflate(R.layout.sleep_line_list_item_layout, null);
                holder.sleepLineIcon = (ImageView) convertView.findViewById(R.id.sleep_line_icon);
                holder.sleepLineName = (TextView) convertView.findViewById(R.id.sleep_line_name);
                holder.btnCheckSleepLine = (Button) convertView.findViewById(R.id.btn_check_sleep_line);
                holder.sleep_line_whether_used = (ImageView) convertView.findViewById(R.id.sleep_line_whether_used);
                convertView.setTag(holder);
            }else{
            	holder = (ViewHolder) convertView.getTag();
            }
            final SleepLine sleepLine = sleepLineList.get(position);
            holder.sleepLineName.setText(sleepLine.getName());
            // Row 0 hides its used indicator with INVISIBLE, which keeps the row layout the same
            // width as the others.
            if(position==0){
            	holder.sleep_line_whether_used.setVisibility(View.INVISIBLE);
            }else{
            	holder.sleep_line_whether_used.setVisibility(View.VISIBLE);
            }
            
            if(sleepLine.isSelected()){
            	holder.btnCheckSleepLine.setBackgroundResource(R.drawable.switch_on);
            }else{
            	holder.btnCheckSleepLine.setBackgroundResource(R.drawable.switch_off);
            }
            
            if(sleepLine.isUsed()){
            	holder.sleep_line_whether_used.setBackgroundResource(R.drawable.sleepline_checked);
            }else{
            	holder.sleep_line_whether_used.setBackgroundResource(R.drawable.sleepline_uncheck);
            }
            
            // The listener is set again on every bind so a recycled row acts on the line currently
            // shown in it.
            holder.btnCheckSleepLine.setOnClickListener(new OnSingleClickListener() {
				
				@Override
				public void doOnClick(View v) {
					SleepLine sleepLine1 = sleepLine;
					
					// Switching on also makes this the only used line; switching off clears
					// selected but leaves the used flag as it is.
					if(!sleepLine.isSelected()){
						holder.btnCheckSleepLine.setBackgroundResource(R.drawable.switch_on);
						sleepLine1.setSelected(true);
						
						for(SleepLine temsleep: sleepLineList){
		            		temsleep.setUsed(false);
		            	}
		            	sleepLine1.setUsed(true);
		            	
						sleepLineAdapter.notifyDataSetChanged();
					}else{
						holder.btnCheckSleepLine.setBackgroundResource(R.drawable.switch_off);
			            sleepLine1.setSelected(false);
			            sleepLineAdapter.notifyDataSetChanged();
					}
				}
			});
            
            return convertView;
        }
    }
    
    class ViewHolder{
        ImageView sleepLineIcon;
        TextView sleepLineName;
        Button btnCheckSleepLine;
        ImageView sleep_line_whether_used;
    }
    
    /**
     * 关闭睡眠线模式
     */
    class CloseSleepModeTask extends AsyncTask<ManageDevice, Void, ResultInfo>{
		private MyProgressDialog myProgressDialog;
		private ManageDevice manageDevice;
		/**
		 * Replaced by the list passed to the constructor, which holds the points to send.
		 */
		private ArrayList<SleepLinePoint>list = new ArrayList<SleepLinePoint>();
		
		public CloseSleepModeTask(SleepLine sleepLine,ArrayList<SleepLinePoint>list){
			this.list = list;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work and is dismissed in onPostExecute.
			myProgressDialog = MyProgressDialog.createDialog(SleepLineListActivity.this);
            myProgressDialog.setMessage(R.string.tip_data_communicating);
            myProgressDialog.show();
            
		}
		
		@Override
		protected ResultInfo doInBackground(ManageDevice... params) {
			this.manageDevice = params[0];
			
			// A null device skips all sending and returns null, which onPostExecute reports as a
			// network error.
			if(manageDevice!=null){
				byte[] data;
				ResultInfo result = null;
				ArrayList<SleepInfo>sleepInfoList = new ArrayList<SleepInfo>();
				
				// Each point becomes one SleepInfo carrying its temperature and wind speed, in
				// list order; an empty list is still encoded and sent.
				for(SleepLinePoint point:list){
					SleepInfo sleepInfo = new SleepInfo();
					sleepInfo.setTem(point.getTemp());
					sleepInfo.setWind(point.getWindSpeed());
					sleepInfoList.add(sleepInfo);
				}
				data = mBlAuxParse.setSleepInfoList(sleepInfoList);
				// The curve is sent first; the state update below is sent only when this returns a
				// result with code 0, which the code treats as success.
				result = mControlTool.controlAir(data, mControlDevice);
				if(result!=null&&result.getCode()==0){
					mAuxInfo.sleepMode = 0;
					 // sleepMode is set to 0 and wise_eye is turned off if on before the whole
					 // AuxInfo is encoded and sent.
					 if (mAuxInfo.wise_eye == 1) {
				            mAuxInfo.wise_eye = 0;
					 }
					data = mBlAuxParse.controlAux(mAuxInfo);
					result = mControlTool.controlAir(data, mControlDevice);
				}
				// Holds the second send's result when the curve was accepted, otherwise the first
				// send's result or null.
				return result;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(ResultInfo result) {
			super.onPostExecute(result);
			// Success closes the screen; any failure sets sleepMode to 1 and shows either the
			// parsed error code or a network error.
			if(result!=null){
				if (result.getCode()==0) {
					finish();
				}else{
					mAuxInfo.sleepMode = 1;
					CommonUnit.toastShow(SleepLineListActivity.this, ErrCodeParseUnit.parser(SleepLineListActivity.this, result.getCode()));
				}
			}else{
				mAuxInfo.sleepMode = 1;
				CommonUnit.toastShow(SleepLineListActivity.this, R.string.err_network);
			}
			// Dismissed only after the result is handled, unlike OpenSleepModeTask which dismisses
			// first.
			myProgressDialog.dismiss();
		}
    }
    
    /**
     * 开启睡眠线模式
     */
    class OpenSleepModeTask extends AsyncTask<ManageDevice, Void, ResultInfo>{
    	private MyProgressDialog myProgressDialog;
		private ManageDevice manageDevice;
		/**
		 * Replaced by the list passed to the constructor, which holds the points to send.
		 */
		private ArrayList<SleepLinePoint>list = new ArrayList<SleepLinePoint>();
		
		public OpenSleepModeTask(SleepLine sleepLine,ArrayList<SleepLinePoint>list){
			this.list = list;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work and is dismissed in onPostExecute.
			myProgressDialog = MyProgressDialog.createDialog(SleepLineListActivity.this);
            myProgressDialog.setMessage(R.string.tip_data_communicating);
            myProgressDialog.show();
            
		}
		
		@Override
		protected ResultInfo doInBackground(ManageDevice... params) {
			this.manageDevice = params[0];
			
			// A null device skips all sending and returns null, which onPostExecute reports as a
			// network error.
			if(manageDevice!=null){
				byte []data;
				ResultInfo result = null;
				ArrayList<SleepInfo>sleepInfoList = new ArrayList<SleepInfo>();
				
				// Each point becomes one SleepInfo carrying its temperature and wind speed, in
				// list order; an empty list is still encoded and sent.
				for(SleepLinePoint point:list){
					SleepInfo sleepInfo = new SleepInfo();
					sleepInfo.setTem(point.getTemp());
					sleepInfo.setWind(point.getWindSpeed());
					sleepInfoList.add(sleepInfo);
				}
				
				data = mBlAuxParse.setSleepInfoList(sleepInfoList);
				// The curve is sent first; the state update follows only when this returns code 0.
				result = mControlTool.controlAir(data, mControlDevice);
				if(result!=null&&result.getCode()==0){
					// sleepMode is set to 1 and wise_eye is turned off if on, then the whole
					// AuxInfo is encoded and sent.
					mAuxInfo.sleepMode = 1;
					 if (mAuxInfo.wise_eye == 1) {
				            mAuxInfo.wise_eye = 0;
					 }
					data = mBlAuxParse.controlAux(mAuxInfo);
					result = mControlTool.controlAir(data, mControlDevice);
				}
				
				// Holds the second send's result when the curve was accepted, otherwise the first
				// send's result or null.
				return result;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultInfo result) {
			super.onPostExecute(result);
            // The dialog is dismissed before the result is handled, so it is gone even when the
            // screen finishes.
            myProgressDialog.dismiss();
			// Success closes the screen; any failure sets sleepMode to 0 and shows either the
			// parsed error code or a network error.
			if(result!=null){
				if (result.getCode()==0) {
					finish();
				}else{
					mAuxInfo.sleepMode = 0;
					CommonUnit.toastShow(SleepLineListActivity.this, ErrCodeParseUnit.parser(SleepLineListActivity.this, result.getCode()));
				}
			}else{
				mAuxInfo.sleepMode = 0;
				CommonUnit.toastShow(SleepLineListActivity.this, R.string.err_network);
			}
		}
   
    }
    
}
