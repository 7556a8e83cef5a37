/*
 * Full-screen list of SMS commands built from five string-array resources that are read by the
 * same list position. Tapping a row or its label stores that position in
 * Vars.last_selected_index_SMS and opens a dialog with the command's two full descriptions. Each
 * array therefore needs at least as many entries as list_command_sms. The help button opens the
 * help file named by a string resource.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norneno.c.Vars;

public class Activity_settings_MVD extends Activity {
    String[] sms_list=null;
    String[] sms_remark=null;
    String[] sms_description=null;
    String[] sms_description_full=null;
    String[] sms_description_full_2=null;
    
    ListView myListView=null;
    TextView mtitle=null;
    AppAdapter aa=null;
    
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // requestWindowFeature has to come before setContentView, otherwise Android throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(MyU.gl(this,"activity_list_sms"));
      Start.add_overView_notification_bottom(this,false);
      
      myListView=(ListView)MyU.gv(this,"myListView_sms");
      mtitle=(TextView)MyU.gv(this,"id_title_SMS");
      
      // The help button and the list are used without null checks, so the layout must contain
      // both.
      Button helpButton=(Button)MyU.gv(this,"HelpButton_sms");
 	  helpButton.setTextColor(Color.WHITE);
      helpButton.setOnClickListener(new OnClickListener(){
    	 public void onClick(View view){
    		 call_help_page();
    	 }
      });
      
      // Single choice mode is what gives isItemChecked and setItemChecked in invert_ItemChecked
      // their meaning.
      myListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      
      OnItemClickListener itemListener=new OnItemClickListener(){
    	 public void onItemClick(AdapterView<?> parent,View v,int position,long id){
    		 Vars.last_selected_index_SMS=position;
    		 show_dlg(position);
    	 }
      };
      
      sms_list=getResources().getStringArray(MyU.garr(this, "list_command_sms"));
      sms_remark=getResources().getStringArray(MyU.garr(this, "list_command_sms_desc_remark"));
      sms_description=getResources().getStringArray(MyU.garr(this, "list_command_sms_desc"));
      sms_description_full=getResources().getStringArray(MyU.garr(this, "list_command_sms_desc2"));
      sms_description_full_2=getResources().getStringArray(MyU.garr(this, "list_command_sms_desc3"));
      
      // The adapter shows sms_list as row items; descriptions and remarks are looked up at the
      // same position.
      aa=new AppAdapter(sms_list,sms_description);
      myListView.setAdapter(aa);
      myListView.setOnItemClickListener(itemListener);
		
   } //onCreate

 private void show_limitation_if_freevarsion(int position){
     
 }

 /**
  * Rows are recycled: getView reuses convertView when given one and always rebinds it.
  */
 class AppAdapter extends ArrayAdapter<String>{
	
  /**
   * Font sizes are in sp: 20 for the command label and 13 for the remark.
   */
  int fsize_DEFAULT =20;
  int fsize =fsize_DEFAULT;
  int fsize_remark=13;
  /**
   * Shadows the activity's field of the same name and receives the same array from the
   * constructor.
   */
  String[] sms_description;  
	
  AppAdapter(String [] films,String[]  sms_description){
   super(Activity_settings_MVD.this,MyU.gl(Activity_settings_MVD.this,"row_sms"),films);
   this.sms_description=sms_description;
  }  
    	
  public View getView(int position,View convertView,ViewGroup parent){
	 if(convertView==null){
		 convertView=newView(parent);
	 } 
	 bindView(position,convertView);
	 return(convertView);		            
  }			            
			
  private View newView(ViewGroup parent){
	 return(getLayoutInflater().inflate(MyU.gl(Activity_settings_MVD.this,"row_sms"),parent,false));		            
  }		    
     
  private void bindView(int position,View row){	
   try{
	TextView label=(TextView) MyU.gv(row, Activity_settings_MVD.this, "label_sms");  
	TextView label_dsc=(TextView) MyU.gv(row, Activity_settings_MVD.this, "desc_sms");
	TextView label_remark=(TextView) MyU.gv(row, Activity_settings_MVD.this, "desc_remark");
	RelativeLayout layout=(RelativeLayout)MyU.gv(row, Activity_settings_MVD.this, "Layout_row_sms");

	// The tag is reset on every bind, so a recycled row's label reports its current position when
	// clicked.
	label.setTag(position);
	
	label.setOnClickListener(new OnClickListener(){
		public void onClick(View v){
			int my_position=(Integer)v.getTag();
			Vars.last_selected_index_SMS=my_position;
    		show_limitation_if_freevarsion(my_position);
		    show_dlg(my_position);
		}
	});
	label.setText((CharSequence) getItem(position));
	label.setTextColor(Color.BLUE);
	label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
	
	label_dsc.setText(sms_description[position]);
	
	// Remarks come from the activity field, not from the adapter.
	String remark=sms_remark[position];
	label_remark.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize_remark);
	label_remark.setText(remark);
	label_remark.setTextColor(Color.RED);

	
	ImageView icon=(ImageView) MyU.gv(row, Activity_settings_MVD.this, "iconlist_sms");		
	icon.setImageDrawable(Activity_settings_MVD.this.getResources().getDrawable(MyU.gd(Activity_settings_MVD.this, "sms20")));;
    
   }catch(Exception e){}   
  }
		            
 }// AppAdapter

 private void call_help_page(){
   String cur_path=MyU.gs(this,"help_sms_file");	
   MyU.call_help(this,cur_path);
 }
 
 @Override
 public boolean onCreateOptionsMenu(Menu menu) {
	return true;
 }
 
 @Override
 public void onResume() {
    super.onResume();
 }
 
 /**
  * Starts the given activity class through an explicit intent.
  */
 private void Call_page(Class clas){
  Intent intent = new Intent();
  intent.setClass(this,clas);
  startActivity(intent);
 }


 private void refresh_list(){
	  // Toggles the checked state of the last selected row.
	  int position=Vars.last_selected_index_SMS;
	  invert_ItemChecked(position);
 }

 private void invert_ItemChecked(int position){
	 try{
		boolean yes_checked=myListView.isItemChecked(position);
		myListView.setItemChecked(position,!yes_checked);
	 }catch(Exception e){}
 }
 
 /**
  * The message is a heading, a separator, desc2, another separator and desc3 for this position;
  * the only button closes the dialog.
  */
 private void show_dlg(int position){
	  String separ_line="\n-------------------------------\n";
	  String st_warning="";
	  AlertDialog dialog = new AlertDialog.Builder(this).create();
	  String title=MyU.gs(this, "sms_command")+"  "+"\""+sms_list[position]+"\"";
	  dialog.setTitle(title);
	  st_warning=MyU.gs(this, "view_of_command")+separ_line;
	  st_warning=st_warning+sms_description_full[position];
	  st_warning=st_warning+separ_line;
	  st_warning=st_warning+sms_description_full_2[position];
	  
	  dialog.setMessage(st_warning);
	  dialog.setCancelable(true);
      String st_command=MyU.gs(this, "command_continue");
	  dialog.setButton(AlertDialog.BUTTON_POSITIVE, st_command,
	               new DialogInterface.OnClickListener(){
	                  public void onClick(DialogInterface dialog, int which) {
	                	
                              dialog.cancel();
                      }
       });
	 
       dialog.show();
 }
 
  
}
