/*
 * Shows the options tab as a list of six rows, each pairing a string-resource title and
 * description with an icon, under a header that holds a notification bell. onCreateView runs Init
 * to look up views and attach the header, then InicializaOpciones to build the rows and set the
 * adapter, then routes row taps to RedirijeOption. RedirijeOption logs the choice and opens a
 * share chooser, the help popup, an external page, a store search, the activity's upgrade popup or
 * the terms panel. The index into the images array ties together each row's resource names, its
 * icon and its switch case.
 */
package com.ralvinix.mosquistop.tabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.norvinex.appbooster.jar.af_NotificationsButton;
import com.norvinex.appbooster.jar.NotificationsManager;
import com.ralvinix.mosquistop.R;
import com.ralvinix.mosquistop.model.Info;
import com.ralvinix.mosquistop.model.UnaFilaOpcion;

import java.util.ArrayList;

public class FragmentOpciones4 extends SherlockFragment {


	private static final String KEY_TAB_NUM = "key.tab.num";
	/**
	 * Static, so it is shared by all instances; once InicializaOpciones has run, it holds the last
	 * row built, which is the terms row.
	 */
	public static UnaFilaOpcion miConsejo;
	private String mContent = "???";
	TabsActivity controla;
	private View view;
	private ListView listView;
	private ListView lista;
	private ProgressBar pb;
	ArrayList<UnaFilaOpcion> listaOpciones;
	private MiAdapterConsejo miadap;
	/**
	 * Shared by every getView call and overwritten on each one, so it only describes the row
	 * currently being bound.
	 */
	ViewHolder holder;
	RelativeLayout relcontrol;
	/**
	 * Hidden by Init each time the view is created, and made visible when the terms row is tapped.
	 */
	public static ScrollView scrollterminos;
	af_NotificationsButton appfire;
	
	/**
	 * Index i uses strings options_title(i+2) and options_desc(i+2) and maps to case i in
	 * RedirijeOption, so adding an icon needs matching strings and a new case.
	 */
	int[] images={
			R.drawable.pic_share,
			R.drawable.pic_people,
			R.drawable.pic_digitalt,
			R.drawable.pic_add,
			R.drawable.pic_pass_pro,
			R.drawable.pic_terminos};


	/**
	 * The label goes into the arguments bundle, which the framework restores when it recreates the
	 * fragment.
	 */
	public static FragmentOpciones4 newInstance(String tabNumberInfo) {
		FragmentOpciones4 fragment = new FragmentOpciones4();
		Bundle args = new Bundle();
		args.putString(KEY_TAB_NUM, tabNumberInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to "???" when the fragment was created without arguments.
		mContent = getArguments() != null ? getArguments().getString(
				KEY_TAB_NUM) : "???";
				
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout params on the root of fragment_options are not
		// applied.
		view = inflater.inflate(R.layout.fragment_options, null);
		String frag = "Tab nº: " + mContent;			
		// Must run first: it assigns lista and adds the header, and InicializaOpciones needs both
		// before it calls setAdapter.
		Init(view);		
		
		InicializaOpciones();
		
		
		
		// A header tap that reaches this listener becomes -1, which RedirijeOption ignores.
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){				
				// Position 0 is the header row
				RedirijeOption(position-1);
			}

		});			
		
		return view;
	}

	

	public class MiAdapterConsejo extends ArrayAdapter<UnaFilaOpcion> {

		public MiAdapterConsejo(Context context, int textViewResourceId,
				ArrayList<UnaFilaOpcion> objects) {
			super(context, textViewResourceId, objects);
			
		}

		/**
		 * Here position is the adapter index, which excludes the header, so it indexes
		 * listaOpciones and images directly; position 2, for example, shows pic_digitalt.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

				
			// Only a new row inflates and looks up its children; a recycled view reuses the holder
			// kept in its tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragmento_opcion,
						null);
				

				holder = new ViewHolder();
				holder.title1 = (TextView) convertView
						.findViewById(R.id.tituloText);
				holder.title2 = (TextView) convertView
						.findViewById(R.id.desc);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.icono);

				holder.laypatronop = (LinearLayout) convertView
						.findViewById(R.id.laypatronop);
				holder.laypatronop.setBackgroundResource(R.drawable.texturapatron);

				convertView.setTag(holder);



			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
				
				

			}
			
			

			holder.title1.setText(listaOpciones.get(position).getTitle1());	
			holder.title2.setText(listaOpciones.get(position).getTitle2());
			holder.icon.setImageResource(images[position]);				
			
			// Row index 4 (pic_pass_pro) has its view disabled; a recycled view is enabled again.
			convertView.setEnabled(position != 4);
						
			
			
			return convertView;
		}
	}	
	
	static class ViewHolder {			

		TextView title1;
		TextView title2;		
		ImageView icon;
		LinearLayout laypatronop;

		
	}
	

	/**
	 * Builds the rows once per instance; onDestroyView does not clear the list or the adapter, so
	 * a recreated view gets the same adapter attached again.
	 */
	private void InicializaOpciones(){


		if(listaOpciones==null)
		{							
			listaOpciones = new ArrayList<UnaFilaOpcion>();										

			for(int i=0;i<images.length;i++){
				
				int num = i+2;
				// For i = 0 this looks up options_title2. getIdentifier returns 0 for a missing
				// name and getString then throws, so every suffix from 2 to 7 must exist.
				int identifier = getResources().getIdentifier("options_title"+num, "string", getActivity().getPackageName());
				String title = getString(identifier);
				int identifier2 = getResources().getIdentifier("options_desc"+num, "string", getActivity().getPackageName());
				String desc = getString(identifier2);
				int image = images[i];							

				miConsejo = new UnaFilaOpcion(title, desc, image);
				listaOpciones.add(miConsejo);
			}						
			


		}

		if (miadap == null) {

			miadap = new MiAdapterConsejo(getActivity(), R.layout.fragmento_opcion, listaOpciones);

		}


		// Comes after the header is added in Init, which older platform versions require before
		// setAdapter.
		lista.setAdapter(miadap);

	}    


	/**
	 * pos is the row index after the header is removed. Each case sends two tracking events and
	 * then runs its action; any other value, such as -1, does nothing.
	 */
	final void RedirijeOption(int pos){

		switch (pos) {
		case 0:			
			com.ralvinix.mosquistop.Operaciones.clickTracker(controla, "options_share");
			TabsActivity.EventoFlurry("share_x");
			CompartirVia();
			break;
		case 1:			
			TabsActivity.EventoFlurry("options_ayuda");
			com.ralvinix.mosquistop.Operaciones.clickTracker(controla, "options_ayuda");
			GenerarPopUpAyuda();
			break;
		case 2:		
			TabsActivity.EventoFlurry("options_DT");
			com.ralvinix.mosquistop.Operaciones.clickTracker(controla, "options_nosotros");
			MandaLinkFueraApp();
			break;
		case 3:	
			TabsActivity.EventoFlurry("options_masapps");
			com.ralvinix.mosquistop.Operaciones.clickTracker(controla, "options_masapps");
			MandaLinkAppsGP();
			break;
		case 4:
			TabsActivity.EventoFlurry("options_popupro");
			com.ralvinix.mosquistop.Operaciones.clickTracker(controla, "protección_popup_compra");
			// The hosting activity owns the upgrade popup.
			controla.GenerarPopUpPro();
			break;
		case 5:
			TabsActivity.EventoFlurry("options_terms");
			com.ralvinix.mosquistop.Operaciones.clickTracker(controla, "options_terminos");
			MandaTerminos();
			break;
			

		default:
			break;
		}			

	}

	private void Init(View v){
		// Throws ClassCastException if the fragment is hosted by any other activity.
		controla = (TabsActivity)getActivity();	

		TabsActivity.getLmosquistop().setVisibility(View.VISIBLE);		
		scrollterminos =(ScrollView)v.findViewById(R.id.scroll);
		// Returning false lets the ScrollView still scroll; the listener only records the touch.
		scrollterminos.setOnTouchListener(new View.OnTouchListener() {            
			public boolean onTouch(View v, MotionEvent event) {                
				TabsActivity.EventoFlurry("options_terms_todo");                
				return false;            
				}        
			});

		lista =(ListView)v.findViewById(android.R.id.list);
		lista.setVisibility(View.VISIBLE);

		// The terms panel starts hidden on every view creation until MandaTerminos shows it.
		scrollterminos.setVisibility(View.GONE);

		relcontrol = (RelativeLayout)v.findViewById(R.id.relcontrol);
		TextView msjnumtip = (TextView) v.findViewById(R.id.msjnumtip);
		// A vertical gradient between two gold tones over the first 20 pixels; MIRROR repeats it
		// back and forth, so taller text gets alternating bands.
		Shader textShader=new LinearGradient(0, 0, 0, 20,
				new int[]{0xFFC88701,0xFFFFDF00},
				new float[]{0, 1}, Shader.TileMode.MIRROR);
		msjnumtip.getPaint().setShader(textShader);

		LayoutInflater inflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.headeropciones,null, true);

		
		LinearLayout lay =(LinearLayout) header.findViewById(R.id.laypatronop);	
		
		appfire = (af_NotificationsButton) header.findViewById(R.id.notification_bell);
		appfire.setTypeface(Typeface.createFromAsset(
                getResources().getAssets(), "mprodlight.otf"));
		
		appfire.setText("");
		appfire.refreshDrawableState();
		appfire.onRefresh(true);
		appfire.bringToFront();
		NotificationsManager.getInstance().updateBadges();
		NotificationsManager.getInstance().reportCounts(0xFF3C51BD, 0xFF4B5DB8);
		
		
		
		
		// The badge overlay is bound only when the manager reports it is ready.
		if(NotificationsManager.isReady()){
			NotificationsManager.getInstance().bindBadge(controla, (CheckedTextView) v.findViewById(R.id.af_smalloverlay), false);
		}
		
		// The header takes position 0 in the ListView, which moves the option rows to positions 1
		// through 6.
		lista.addHeaderView(header,null,true);
		// Header taps are forwarded to the bell, so both do the same thing.
		header.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				TabsActivity.EventoFlurry("option_mail");
				appfire.performClick();
			}
		});



	}


	private void MandaPaginaInfo(){
		Intent i = new Intent(getActivity(), Info.class);
		controla.startActivity(i);
	}

	private void MandaLinkFueraApp(){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
		startActivity(browserIntent);		
	}
	
	private void MandaLinkAppsGP(){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=com.company"));
		startActivity(browserIntent);		
	}
	
	/**
	 * Only shows the panel; nothing in this class hides it again before Init runs on the next view
	 * creation.
	 */
	private void MandaTerminos(){	
		scrollterminos.setVisibility(View.VISIBLE);
	}	
	
	private void GenerarPopUpAyuda(){

		LayoutInflater inflater=(LayoutInflater) controla.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupinfo,(ViewGroup) view.findViewById(R.id.relpop));		

		// The final true makes the popup focusable; the background drawable lets it be dismissed
		// by the back key on older platform versions.
		final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); 
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(false);		
		pw.showAtLocation(layout, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);

		// The content behind fades out while the popup is open and fades back in through the
		// dismiss listener, which runs however the popup closes.
		relcontrol.startAnimation(AnimationUtils.loadAnimation(controla, R.anim.abc_fade_out));

		ImageView img = (ImageView)layout.findViewById(R.id.imginfo);		
		img.setImageResource(R.drawable.picture_help);
		ImageView close = (ImageView)layout.findViewById(R.id.close_oppopupinfo);
		close.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {							
				pw.dismiss();
			}
		});				

		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {				

			@Override
			public void onDismiss() {
				
				relcontrol.startAnimation(AnimationUtils.loadAnimation(controla, R.anim.abc_fade_in));
			}
		});

	}	
	

	/**
	 * Lets the user choose any app that accepts plain text to share the app link.
	 */
	private void CompartirVia(){
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "http://www.company.example/app");
		startActivity(Intent.createChooser(sharingIntent, "Compartir con..."));
	}


	private void EnviarEmail(){
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		// The intent is limited to one mail package, so the chooser offers nothing if that package
		// is absent.
		i.setPackage("com.google.android.gm");
		i.setType("text/html");
		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "info@company.example" });
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		i.putExtra(android.content.Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(i, "Compartir con..."));
	}
	
	@Override
	public void onDestroy() {

		// A new instance builds both again in InicializaOpciones.
		listaOpciones=null; miadap=null;
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		// Only a request to the runtime; a collection may or may not follow.
		Runtime.getRuntime().gc();

		super.onDestroyView();	
	}
	@Override
	public void onResume() {
		// Logged on every resume, so each return to the tab is counted again.
		TabsActivity.EventoFlurry("tab_options");
		super.onResume();
	}

} // Fin de la clase.
