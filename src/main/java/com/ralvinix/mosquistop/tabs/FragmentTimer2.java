/*
 * Runs a countdown tab whose play, stop and schedule buttons act on countdown state kept
 * statically on TabsActivity: the timer, the seek arc, its level, the remaining total and the
 * playing flag. onCreateView inflates the layout and calls Init, which binds the views, hands the
 * clock text to TabsActivity and wires pause/resume and stop. The schedule button opens a popup
 * where two wheels and a 24-hour TimePicker are kept in step. The popup's start button turns the
 * chosen clock time into milliseconds from now, stores them and asks the activity to start
 * counting, and onResume restarts a countdown that was running.
 */
package com.ralvinix.mosquistop.tabs;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actionbarsherlock.app.SherlockFragment;
import com.ralvinix.mosquistop.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class FragmentTimer2  extends SherlockFragment {
	private View view; 
    
    /**
     * Argument key under which newInstance stores the tab label that onCreate reads back.
     */
    private static final String KEY_TAB_NUM = "key.tab.num"; 
    
    /**
     * Stays "???" when the fragment was created without arguments.
     */
    private String mContent = "???"; 
	
	ImageView imgplay;
	ImageView imgstop;
	private ImageView imgprog;
	TabsActivity controla;
	RelativeLayout relcontrol;
	TextView txtcrono;
	/**
	 * Raised while the wheels push their values into the picker, so the picker's listener does not
	 * push them back to the wheels.
	 */
	boolean timeChanged = false;

	 /**
	  * True while a wheel is being scrolled; change events then leave the picker alone, and it is
	  * updated once when scrolling finishes.
	  */
	 boolean timeScrolled = false;
	 /**
	  * Hold the hour and minute when the popup opened; the popup's start button overwrites them
	  * with the hours and minutes left.
	  */
	 int chour;
	 int cmin;
	
	/**
	 * Must run after view has been inflated, since every lookup goes through it; onCreateView
	 * calls it at that point.
	 */
	private void Init() { 
	    controla =  ((TabsActivity) getActivity());
		
	    imgplay=(ImageView) view.findViewById(R.id.imgplay);
		imgstop=(ImageView) view.findViewById(R.id.imgstop);
		imgprog=(ImageView) view.findViewById(R.id.imgprog);
		relcontrol=(RelativeLayout) view.findViewById(R.id.relcontrolT2);
		txtcrono=(TextView) view.findViewById(R.id.textcrono);
		// TabsActivity keeps this view so its countdown can write the remaining time into it.
		TabsActivity.setTxtcrono(txtcrono);
		/**Degradado*/
		LinearGradient myGrad = new LinearGradient(0,0,0,20,new  int[] {0xffc88701,  0xffffdf00}, new float[]{ 0, 1}, Shader.TileMode.MIRROR );
		txtcrono.getPaint().setShader(myGrad);

	imgplay.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One button toggles: while playing it pauses, otherwise it asks the activity to start
			// or resume.
			if(TabsActivity.isPlaying()){
			//Evento Flurry
				TabsActivity.EventoFlurry("temporizador_pause");
				//tracker
				com.ralvinix.mosquistop.Operaciones.clickTracker(controla, "temporizador_pause");
				TabsActivity.getmCountDownTimer().cancel();
				// The arc's listener stores each progress as the level; the level is kept for
				// the resume to restore.
				int nivel = TabsActivity.getCurrentlevel();
				TabsActivity.getmSeekArc().setProgress(0);
				TabsActivity.setCurrentlevel(nivel);
				TabsActivity.setPlaying(false);
				imgplay.setImageResource(R.drawable.start);
			}else{
				//Evento Flurry
				TabsActivity.EventoFlurry("temporizador_program");
				controla.EmpiezaReanudaCuenta();
				// Puts the arc back at the level saved when pausing.
				TabsActivity.getmSeekArc().setProgress(TabsActivity.getCurrentlevel());
				TabsActivity.setPlaying(true);
				imgplay.setImageResource(R.drawable.pausa);			
			}
		
		}
	});


	imgstop.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//Evento Flurry
			TabsActivity.EventoFlurry("temporizador_stop");
			//tracker
			com.ralvinix.mosquistop.Operaciones.clickTracker(controla, "temporizador_stop");
			// Hiding both buttons leaves only the schedule button; they reappear when it is
			// pressed, or on resume while time remains.
			imgstop.setVisibility(View.INVISIBLE);
			imgplay.setVisibility(View.INVISIBLE);
			// No countdown exists when the popup was closed without a time on the first schedule.
			if (TabsActivity.getmCountDownTimer() != null)
				TabsActivity.getmCountDownTimer().cancel();
			// A zero total is what onResume reads as nothing scheduled.
			TabsActivity.setTotalrest(0);
			TabsActivity.setPlaying(false);
			imgplay.setImageResource(R.drawable.start);
			txtcrono.setText("--:--:--");
		}
	});
}



/**
 * Must be called after Init, since it uses controla, view and relcontrol.
 */
final void PopUpScheduleTimer(){
	LayoutInflater layoutInflater 
	 = (LayoutInflater)controla
	 .getSystemService(controla.LAYOUT_INFLATER_SERVICE);  
	View popupView = layoutInflater.inflate(com.ralvinix.mosquistop.R.layout.layscheduler,(ViewGroup) view.findViewById(com.ralvinix.mosquistop.R.id.relpopuplayscheduler) );  

	final PopupWindow popupWindow = new PopupWindow(
		popupView,                                                                 
	 LayoutParams.WRAP_CONTENT,  
	 LayoutParams.WRAP_CONTENT,
	 true);  
	popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

	// The controls animate out while the popup is open, and animate back in however it closes.
	Animation animationHide = AnimationUtils.loadAnimation( controla , R.anim.lay_sb2);
	relcontrol.startAnimation(animationHide);
	popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			Animation animationShow = AnimationUtils.loadAnimation( controla , R.anim.lay_sb);
			relcontrol.startAnimation(animationShow);
		}
	});
	ImageView  imgprogP =(ImageView) popupView.findViewById(R.id.imgprog);
	final WheelView hours = (WheelView)  popupView.findViewById(com.ralvinix.mosquistop.R.id.schedule_uno);
	// Both wheels are cyclic, so scrolling past either end wraps, and each item index equals the
	// value it shows.
	hours.setViewAdapter(new NumericWheelAdapter(controla, 0, 23));
	hours.setCyclic(true);
	
	final WheelView mins = (WheelView)  popupView.findViewById(com.ralvinix.mosquistop.R.id.schedule_dos);
	mins.setViewAdapter(new NumericWheelAdapter(controla, 0, 59, "%02d"));
	mins.setCyclic(true);

	final TimePicker timepicker=(TimePicker) popupView.findViewById(R.id.scheduletres);
	timepicker.setIs24HourView(true);

	Calendar calendar = Calendar.getInstance();     
	int cuhour = calendar.get(Calendar.HOUR_OF_DAY);
	int cumin = calendar.get(Calendar.MINUTE);

	hours.setCurrentItem(cuhour);
	 mins.setCurrentItem(cumin); 

	 // The picker starts one minute ahead. 59 wraps to 0 and carries into the next hour.
	 timepicker.setCurrentHour((cuhour + (cumin+1)/60)%24);
	 timepicker.setCurrentMinute((cumin+1)%60);

	 // The current time is kept as the reference the start button measures against.
	 chour=cuhour;
	 cmin=cumin;

	addChangingListener(mins, "min");
	addChangingListener(hours, "hour");

	// Keeps the picker showing the wheels' values on each change made outside a scroll;
	// timeChanged is raised around the update so onTimeChanged does not move the wheels again.
	OnWheelChangedListener timeChangedListener = new OnWheelChangedListener() 
	{
		public void onChanged(WheelView wheel, int oldValue, int newValue) 
		{
			if (!timeScrolled) {
				timeChanged = true;
				timepicker.setCurrentHour(hours.getCurrentItem());
				timepicker.setCurrentMinute(mins.getCurrentItem());
				timeChanged = false;
			}
		}
	};

	imgprogP.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			com.ralvinix.mosquistop.Operaciones.clickTracker(controla, "temporizador_start");
			TabsActivity.EventoFlurry("temporizador_set");
			// Any earlier countdown is cancelled before a new total is set.
			if (TabsActivity.getmCountDownTimer() != null)
				TabsActivity.getmCountDownTimer().cancel();

			int convhour=timepicker.getCurrentHour();
			int convmin=timepicker.getCurrentMinute();

			// the chosen time is earlier than now, so it is reached tomorrow
			if ((chour > convhour) || ((chour == convhour) && (cmin > convmin))) {
				chour = 24 - (chour - convhour );
			} else {
				chour = convhour - chour;
			}

			// Example: now 22:50, chosen 01:10 gives 24 - (22 - 1) = 3 hours; 50 > 10 borrows, so
			// 2 hours and 60 - 40 = 20 minutes. Chosen 10:29 at 10:30 gives 24, then 23 hours and
			// 59 minutes.
			if (cmin > convmin) {
				// borrow an hour for the minutes
				chour = chour - 1;
				cmin= 60 - (cmin - convmin); 
			} else {
				cmin = convmin - cmin;
			}

			// The L literals make the products long; the result is 0 for a time equal to now and
			// at most 23 hours 59 minutes otherwise.
			long milisegundos = chour * 60 * 60 * 1000L + cmin * 60 * 1000L;
	        TabsActivity.setTotalrest(milisegundos);
	        
			controla.EmpiezaReanudaCuenta();
			// A time equal to now ends at once, and the icon then stays on play.
			imgplay.setImageResource(TabsActivity.isPlaying() ? R.drawable.pausa : R.drawable.start);
			// Dismissing runs the listener above, which animates the controls back in.
			popupWindow.dismiss();
		}
		
	
	});

	hours.addChangingListener(timeChangedListener);
	mins.addChangingListener(timeChangedListener);

	// Tapping an item scrolls its wheel to that item with animation, which in turn fires the
	// change listeners.
	OnWheelClickedListener listener = new OnWheelClickedListener() {
        public void onItemClicked(WheelView wheel, int itemIndex) {
        	    wheel.setCurrentItem( itemIndex , true);
            }
	};

	hours.addClickingListener(listener);
	mins.addClickingListener(listener);


	// Scrolling suspends the change listener; at the end the picker takes both final wheel values
	// in one step.
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			timeScrolled = true;
		}
		public void onScrollingFinished(WheelView wheel) {
			timeScrolled = false;
			timeChanged = true;
			timepicker.setCurrentHour(hours.getCurrentItem());
			timepicker.setCurrentMinute(mins.getCurrentItem());
			timeChanged = false;
		}
	};

	hours.addScrollingListener(scrollListener);
	mins.addScrollingListener(scrollListener);

	// Edits made on the picker itself animate the wheels to match; the guard skips this when the
	// wheels caused the change, which would otherwise feed back into them.
	timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) 
		{
			if (!timeChanged) {
				hours.setCurrentItem( hourOfDay , true);
				mins.setCurrentItem( minute , true);
			}
		}
	});
	
}





	/**
	 * Adds an empty changing listener to the wheel
	 * @param wheel the wheel
	 * @param label the wheel label, unused
	 */
	private void addChangingListener(final WheelView wheel,final String label) 
	{
		wheel.addChangingListener(new OnWheelChangedListener() 
			{
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{			
		    }
		});
	}

	/**
	 * Passing the label as an argument lets it survive the system recreating the fragment.
	 */
	public static FragmentTimer2 newInstance(String num) { 
		FragmentTimer2 f = new FragmentTimer2(); 
		
		// Supply the parameter as an argument. 
		Bundle args = new Bundle(); 
		args.putString(KEY_TAB_NUM, num); 
		f.setArguments(args); 
		return f; 
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 

		mContent = getArguments() != null ? getArguments().getString(KEY_TAB_NUM) : "???"; 
	} 
	
	@Override 
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// Inflated with no parent, so the view is not attached here; the fragment manager attaches
		// the returned view.
		view = inflater.inflate(com.ralvinix.mosquistop.R.layout.timer, null);
		
		String vistFragment = "Tab n\u00ba: " + mContent; 
		Init();
		
		// The schedule button shows play and stop again before opening the popup.
		imgprog.setOnClickListener(new OnClickListener(){
			
			@Override
		public void onClick(View v) {
			//Evento Flurry
			TabsActivity.EventoFlurry("tab_temporizador");
			imgstop.setVisibility(View.VISIBLE);
			imgplay.setVisibility(View.VISIBLE);
		PopUpScheduleTimer();
			}
		});
		
		
		
		return view; 
	} 
	

	@Override
	public void onResume() {
		// Whenever time remains the controls show. A running countdown is cancelled before
		// restarting, so only one runs; a paused one stays paused. This assumes a timer exists
		// whenever the total is nonzero.
		if(TabsActivity.getTotalrest() != 0){
			imgplay.setVisibility(View.VISIBLE);
			imgstop.setVisibility(View.VISIBLE);
			if (TabsActivity.isPlaying()) {
				TabsActivity.getmCountDownTimer().cancel();
				controla.EmpiezaReanudaCuenta();
			}
		}
		super.onResume();
	}

	
}
