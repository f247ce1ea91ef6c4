/*
 * Looks up the home screen's views inside a given root view, stores each one in a field of the
 * HomeFragment it receives, and wires six of them to that fragment's onViewClicked handler. The
 * constructor does all the binding in one pass. unbind later reverses it by clearing the
 * fragment's fields and detaching the listeners. The two calls must come in that order, and unbind
 * may run only once per instance; the held fragment reference is the state both share.
 */
package com.galrenex.system.training.ui.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.view.DragFloatActionButton;
import com.google.android.material.tabs.TabLayout;
import com.galrenex.training.R;

public class HomeFragment_ViewBinding implements  Unbinder{

   /**
    * Set by the constructor and cleared by unbind; null afterwards marks the bindings as already
    * released.
    */
   private HomeFragment  target;
    /**
     * Keeps the six clickable views so unbind can detach their listeners; the fragment's view
     * fields are nulled before that, so these are the only handles left at that point.
     */
    private View  view21,view22,view23,view24,view25,view26;
   /**
    * source must be the inflated layout that contains every id looked up here; a missing id or a
    * view of another class stops binding with an error built from the description string passed
    * in.
    */
   public HomeFragment_ViewBinding(HomeFragment target, View source){


       this.target = target;

       // One local view is reused for each clickable element: it is looked up once, cast into the
       // fragment field, kept in one of the view fields, then given a listener.
       View view=Utils.findRequiredView(source,R.id.home_top_guider, "field 'mHomeTopGuider' and method 'onViewClicked'")
                ;
         target.mHomeTopGuider =Utils.castView(view,R.id.home_top_guider, "field 'mHomeTopGuider'", TextView.class);
         view21 =view;
         // Every clickable view calls the same handler with itself as the argument, so
         // onViewClicked has to tell them apart by the view it gets, for example by its id. The
         // debouncing listener drops a repeat click that arrives before the previous one has been
         // handled.
         view.setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View v) {
                  target.onViewClicked(v);
             }
         });




        view=Utils.findRequiredView(source, R.id.common_search_group,  "field 'mCommonSearchGroup' and method 'onViewClicked'");

        target.mCommonSearchGroup = Utils.castView(view, R.id.common_search_group,
                 "field 'mCommonSearchGroup'", LinearLayout.class);
      view22 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        view=Utils.findRequiredView(source,R.id.home_top_scan, "field 'mHomeTopScan' and method 'onViewClicked'");
        target. mHomeTopScan = Utils.castView(view, R.id.home_top_scan, "field 'mHomeTopScan'",
                 ImageView.class);
         view23 = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });





        // Views without a click handler are found and type-checked in a single call and are not
        // kept in the view fields.
        target. mHomeTopParent =Utils.findRequiredViewAsType(source,R.id.home_top_parent, "field 'mHomeTopParent'", LinearLayout.class);
         target. mHomeTopTablayout=Utils.findRequiredViewAsType(source,R.id.home_top_tablayout, "field 'mHomeTopTablayout'",TabLayout.class);
         target. mHomeViewpager=Utils.findRequiredViewAsType(source,R.id.home_viewpager, "field 'mHomeViewpager'", ViewPager.class);


          view=Utils.findRequiredView(source,R.id.home_todo_group, "field 'mHomeToDoGrup' and method 'onViewClicked'");
            target . mHomeToDoGrup=Utils.castView(view, R.id.home_todo_group, "field 'mHomeToDoGrup'",  RelativeLayout.class);
            view24 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });




         target. mHomeToDo=Utils.findRequiredViewAsType(source,R.id.home_todo, "field 'mHomeToDo'",ImageView.class);
         target. mHomeToDoNumTv=Utils.findRequiredViewAsType(source,R.id.home_todo_number_tv, "field 'mHomeToDoNumTv'", TextView.class);

         target. mHomeChoseDay =  Utils.findRequiredViewAsType(source,R.id.home_chose_day, "field 'mHomeChoseDay'",  TextView.class);

         target. mHomeChoseWeek= Utils.findRequiredViewAsType(source,R.id.home_chose_week, "field 'mHomeChoseWeek'", TextView.class);
         target. mHomeChoseYm= Utils.findRequiredViewAsType(source,R.id.home_chose_ym, "field 'mHomeChoseYm'",TextView.class);


         view=Utils.findRequiredView(source,R.id.home_today, "field 'mHomeToday' and method 'onViewClicked'");
       target. mHomeToday =Utils.castView(view, R.id.home_today, "field 'mHomeToday'",   TextView.class);
         view25 = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


       view=Utils.findRequiredView(source,R.id.home_calenday_sort, "field 'mHomeCalendaySort' and method 'onViewClicked'");
       target. mHomeCalendaySort =Utils.castView(view, R.id.home_calenday_sort,
            "field 'mHomeCalendaySort'", TextView.class);
         view26 = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View v) {
                 target.onViewClicked(v);
             }
         });


        // The calendar element is bound as the custom draggable button class, so the layout
        // element must be that class or a subclass of it.
        target. mHomeCanlendarPagerMycanlenderParent =Utils.findRequiredViewAsType(source,R.id.home_canlender_pager_mycanlender_parent, "field 'mHomeCanlendarPagerMycanlenderParent'", DragFloatActionButton.class);
        target.  mHomeCanlenderMycanlenderPoint= Utils.findRequiredViewAsType(source,R.id.home_canlender_mycanlender_point, "field 'mHomeCanlenderMycanlenderPoint'",  TextView.class);
       target.  mHomeStudyBillGenerated=Utils.findRequiredViewAsType(source,R.id.home_study_bill_generated, "field 'mHomeStudyBillGenerated'",RelativeLayout.class);
        target. mHomeStudyBillName=Utils.findRequiredViewAsType(source,R.id.home_study_bill_name, "field 'mHomeStudyBillName'", TextView.class);
         target. mHomeStudyBillicron= Utils.findRequiredViewAsType(source,R.id.home_study_bill_icorn, "field 'mHomeStudyBillicron'", ImageView.class);




   }





    @Override
    public void unbind() {

        // Read into a local first so the check and all the clearing below use the same reference.
        HomeFragment target=this.target;
        // A second call finds null here and throws, instead of touching views that were already
        // released.
        if(target==null) throw new  IllegalStateException("Bindings already cleared.");
        // Cleared before the field work, so even if a later step fails, the instance already
        // counts as unbound.
        this.target = null;


        // Nulling each bound field means the fragment no longer holds views from a layout that is
        // being discarded.
        target.mHomeTopGuider = null;
        target.mCommonSearchGroup = null;
        target.mHomeTopScan = null;
        target.mHomeTopParent = null;
        target.mHomeTopTablayout = null;
        target.mHomeViewpager = null;
        target.mHomeToDoGrup = null;
        target.mHomeToDo = null;
        target.mHomeToDoNumTv = null;
        target.mHomeChoseDay = null;
        target.mHomeChoseWeek = null;
        target.mHomeChoseYm = null;
        target.mHomeToday = null;
        target.mHomeCalendaySort = null;
        target.mHomeCanlendarPagerMycanlenderParent = null;
        target.mHomeCanlenderMycanlenderPoint = null;
        target.mHomeStudyBillGenerated = null;
        target.mHomeStudyBillName = null;
        target.mHomeStudyBillicron = null;

        // The anonymous listeners capture the fragment, so removing them breaks the link from each
        // view back to it. Nulling the handles afterwards leaves this object holding no views.
        view21.setOnClickListener(null);
        view21=null;
        view22.setOnClickListener(null);
        view22=null;
        view23.setOnClickListener(null);
        view23=null;
        view24.setOnClickListener(null);
        view24=null;
        view25.setOnClickListener(null);
        view25=null;
        view26.setOnClickListener(null);
        view26=null;



    }
}
