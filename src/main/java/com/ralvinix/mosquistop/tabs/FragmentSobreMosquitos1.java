/*
 * Shows a two-level "about mosquitoes" tab in one layout, switching panels by visibility instead
 * of replacing fragments. A general list of three options opens either a text panel, a list of
 * five mosquito types or a scrolling tips image. Picking a type opens its detail frame. The static
 * nivel records the depth: the list listeners set it and NavegaPadre, bound to the header back
 * image, reads and decrements it. Rows are built lazily from numbered string resources and
 * parallel image arrays. onCreate reads the arguments, then onCreateView inflates the layout,
 * binds views and listeners in Init and fills the general list.
 */
package com.ralvinix.mosquistop.tabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.ralvinix.mosquistop.Operaciones;
import com.ralvinix.mosquistop.R;
import com.ralvinix.mosquistop.model.Info;
import com.ralvinix.mosquistop.model.Ope;
import com.ralvinix.mosquistop.model.UnaFilaOpcion;

import java.util.ArrayList;

/**
 * Built through newInstance so the tab value travels in the arguments bundle. Every view field is
 * assigned in Init during onCreateView, so any method that touches one must run after that.
 */
public class FragmentSobreMosquitos1 extends SherlockFragment {
    /**
     * The fragment argument representing the tab number for a fragment.
     */
    private static final String KEY_TAB_NUM = "key.tab.num";
    private TabsActivity controla;

    /**
     * Keeps "???" when the fragment has no arguments; in the shown code it only feeds tabLabel in
     * onCreateView.
     */
    private String mContent = "???";

    ImageView img_arrow;

    private View view;

    ScrollView scrollimglarge;

    private ScrollView scrollconocemosqui;

    /**
     * Static, so it is shared by every instance of this fragment. 0 means a top-level option is
     * open and 1 means a mosquito detail is open. NavegaPadre subtracts one on each back press, so
     * it can reach -1.
     */
    static int nivel = 0; //Nivel 0 a 1

    //Componentes de Diseño
    private ListView listView;
    private ProgressBar pb;
    private ListView listviewTiposMosqui;
    private ListView listviewGeneralSobre;
    private FrameLayout frame_submosquito;
    private LinearLayout lay_opciones;
    private RelativeLayout relcontrol, lin_scroll;
    private ImageView img_act, imgback, imglarge;
    private TextView txt_act;
    TextView ll_cab;
    private LinearLayout txtConoce;

    //Listados
    ArrayList<UnaFilaOpcion> listaOpcionesGeneral, listaMosquitos;

    //Adaptadores
    private MiAdapterConsejo miadapGeneral;
    private MiAdapterMosquito miadapMosquitos;

    //Componentes
    private PopupWindow pwindo;

    //Para Actualizaciones de elementos dentro de un Item (gracias a ViewHolder)
    FragmentSobreMosquitos1.ViewHolder holder;

    /**
     * Static and overwritten for each row built, so after a build it holds the last row created.
     */
    public static UnaFilaOpcion miFila;
    private ArrayList<Integer> imageCat;
    private int ncat = 1;

    public static int ultimaFlecha = 0;

    //Abre el desplegable simple con textview + imagenes
    private void AbreConsejosScroll() {
        // Hides both lists and the text panel and shows the tips scroll. frame_submosquito is not
        // touched, because this path is only reached from the top level.
        Operaciones.clickTracker(controla, "consejos_mosquitos");
        txtConoce.setVisibility(View.GONE);
        listviewGeneralSobre.setVisibility(View.GONE);
        listviewTiposMosqui.setVisibility(View.GONE);
        lin_scroll.setVisibility(View.VISIBLE);
    }

    /**
     * posOpc must be in 0..4: it indexes imagesDetalleMosqui and builds the title resource name.
     * For example, position 2 loads san3 and the string tiposmosqui_ext_title3.
     */
    final void AbreSubseleccionMosquito(int posOpc) {
        listviewTiposMosqui.setVisibility(View.GONE);

        abierto_pop = true;

        imgback.setVisibility(View.VISIBLE);

        //Imagen y titulo del detalle del mosquito seleccionado:

        ImageView imgCab = (ImageView) view.findViewById(R.id.sub_imagen);
        TextView txtCab = (TextView) view.findViewById(R.id.sub_titulo);

        imgCab.setImageResource(imagesDetalleMosqui[posOpc]);
        Ope.EscaladoTablet(getActivity(), imgCab);
        // getIdentifier returns 0 when no resource has that name, and getString(0) then throws
        // Resources.NotFoundException, so each numbered string must exist.
        txtCab.setText(getString(this.getResources().getIdentifier("tiposmosqui_ext_title" + (posOpc + 1), "string", getActivity().getPackageName())));

        // Only positions 0 to 4 log an event through TabsActivity; any other value logs nothing
        // but still shows the frame.
        switch (posOpc) {
            case 0:
                TabsActivity.EventoFlurry("tipo_mosquitos_culex1");
                break;
            case 1:
                TabsActivity.EventoFlurry("tipo_mosquitos_culex2");
                break;
            case 2:
                TabsActivity.EventoFlurry("tipo_mosquitos_aedes1");
                break;
            case 3:
                TabsActivity.EventoFlurry("tipo_mosquitos_aedes2");
                break;
            case 4:
                TabsActivity.EventoFlurry("tipo_mosquitos_anopheles1");
                break;
            default:
                break;
        }
        frame_submosquito.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //Paso 0: LLamada a la super
        super.onCreate(savedInstanceState);

        //Paso 1: Obtener y procesar argumentos pasados
        mContent = getArguments() != null ? getArguments().getString(KEY_TAB_NUM) : "???";
    }

    //Opcion general: Tipos de mosquito
    private void AbrirListadoTiposMosquito() {
        // Each call runs InicializaTiposMosquito again. After the first call that reuses the
        // existing list and adapter and only rebinds them and the click listener.
        Operaciones.clickTracker(controla, "tipo_mosquitos");
        txtConoce.setVisibility(View.GONE);
        listviewGeneralSobre.setVisibility(View.GONE);

        listviewTiposMosqui.setVisibility(View.VISIBLE);

        //Actualiza adaptador
        InicializaTiposMosquito();

        lin_scroll.setVisibility(View.GONE);
    }

    private void AbrirTextViewConoce() {
        // Shows only the text panel and hides both lists and the tips scroll.
        Operaciones.clickTracker(controla, "conoce_mosquitos");
        txtConoce.setVisibility(View.VISIBLE);
        listviewGeneralSobre.setVisibility(View.GONE);
        listviewTiposMosqui.setVisibility(View.GONE);
        lin_scroll.setVisibility(View.GONE);
    }

    private void CompartirVia() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(sendIntent, "Compartir con..."));
    }


    private void EnviarEmail() {
        String[] email = {"info@ejemplo.example"};
        String title = "";
        String body = "";
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setPackage("com.google.android.gm");
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(emailIntent, "Compartir con..."));
    }

    /**
     * Builds three rows from the pairs massobre_title1..3 and massobre_desc1..3, one per
     * imagesGral entry. onDestroy clears the list and adapter but onDestroyView does not, so a
     * recreated view reuses them and only rebinds the adapter to the new ListView.
     */
    private void InicializaOpciones() {

        //Paso 0: En el escenario en que aun no haya listado, vamos a obtener los datos de los recursos para generar el listado y montar el adaptador
        if (listaOpcionesGeneral == null) {
            listaOpcionesGeneral = new ArrayList();

            // The loop bound is imagesGral.length, so each image needs a matching pair of numbered
            // strings (index i uses suffix i+1).
            for (int i = 0; i < imagesGral.length; i++) {

                //Creo la fila y almaceno el elemento
                miFila = new UnaFilaOpcion(getString(this.getResources().getIdentifier("massobre_title" + (i + 1), "string", getActivity().getPackageName())),
                        getString(this.getResources().getIdentifier("massobre_desc" + (i + 1), "string", getActivity().getPackageName())), imagesGral[i]);

                listaOpcionesGeneral.add(miFila);
            }
        }

        //Paso 1 (Obligatorio): Montar el adaptador (Enlazamos el java con el layout)
        if (miadapGeneral == null) {
            miadapGeneral = new MiAdapterConsejo(getActivity(), R.layout.item_tip, listaOpcionesGeneral);
        }
        // Runs on every call, even when the adapter already exists, because onCreateView supplies
        // a fresh ListView each time.
        listviewGeneralSobre.setAdapter(miadapGeneral);
    }


    /**
     * Same lazy build as InicializaOpciones but for five types, from tiposmosqui_title/desc 1..5
     * and imagesMosqui. onDestroy never clears this list or its adapter.
     */
    private void InicializaTiposMosquito() {

        //Paso 0: En el escenario en que aun no haya listado, vamos a obtener los datos de los recursos para generar el listado y montar el adaptador
        if (listaMosquitos == null) {
            listaMosquitos = new ArrayList<>();

            for (int i = 0; i < imagesMosqui.length; i++) {

                //Creo la fila y almaceno el elemento
                miFila = new UnaFilaOpcion(getString(this.getResources().getIdentifier("tiposmosqui_title" + (i + 1), "string", getActivity().getPackageName())),
                        getString(this.getResources().getIdentifier("tiposmosqui_desc" + (i + 1), "string", getActivity().getPackageName())), imagesMosqui[i]);

                listaMosquitos.add(miFila);
            }
        }

        //Paso 1 (Obligatorio): Montar el adaptador (Enlazamos el java con el layout)
        if (miadapMosquitos == null) {
            miadapMosquitos = new MiAdapterMosquito(getActivity(), R.layout.item_tip, listaMosquitos);
        }
        listviewTiposMosqui.setAdapter(miadapMosquitos);

        //Paso 2: Asignamos el listener del ListView para abrir el detalle del elemento
        listviewTiposMosqui.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Set to 1 so the next back press in NavegaPadre returns to the types list and not
                // to the top level.
                nivel = 1;

                //Paso 1: Recordar objeto seleccionado en la lista
                UnaFilaOpcion fila = (UnaFilaOpcion) a.getItemAtPosition(position);

                // The header shows the tapped row's title, so it always matches the detail that
                // opens.
                ll_cab.setText(fila.getTitle1());

                // The list position doubles as the index into the detail arrays, which works
                // because both lists are built in the same order as imagesMosqui.
                AbreSubseleccionMosquito(position);
            }

        });

    }

    boolean conoceslide;

    //Adaptador del listado de opciones generales
    public class MiAdapterConsejo extends ArrayAdapter<UnaFilaOpcion> {

        @SuppressWarnings("unchecked")
        public MiAdapterConsejo(Context contexto, int layout, ArrayList datos) {
            super(contexto, layout, datos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                // Inflated with a null parent. A recycled convertView skips this branch and gets
                // its holder back from the tag.
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_tip, null);

                // holder is a fragment field shared by both adapters and replaced on every getView
                // call, so it is only meaningful inside the current call.
                holder = new ViewHolder();

                holder.title1 = (TextView) convertView.findViewById(R.id.tipItem_tvtitle1);
                holder.title2 = (TextView) convertView.findViewById(R.id.tipItem_tvtitle2);
                holder.icon = (ImageView) convertView.findViewById(R.id.tipItem_icono);
                holder.flecha = (ImageView) convertView.findViewById(R.id.tipItem_edit);
                // General rows get the edit drawable, while type rows in MiAdapterMosquito get the
                // arrow drawable; this is the only difference between the two adapters.
                holder.flecha.setImageResource(R.drawable.editar);

                holder.laypatronop = (LinearLayout) convertView.findViewById(R.id.tipItem_layfloop);
                holder.laypatronop.setBackgroundResource(R.drawable.df2);

                convertView.setTag(holder);

            } else {
                //Con esta linea accedemos al "ViewHolder" asociado a esta fila (convertview).
                holder = (ViewHolder) convertView.getTag();
            }

            {
                // The texts are set outside the inflate branch because a recycled row still shows
                // the previous position's content.
                holder.title1.setText(listaOpcionesGeneral.get(position).getTitle1());
                holder.title2.setText(listaOpcionesGeneral.get(position).getTitle2());
                holder.icon.setImageResource(imagesGral[position]);
            }

            return (convertView);
        }
    }

    //Adaptador del listado de tipos de mosquito
    public class MiAdapterMosquito extends ArrayAdapter<UnaFilaOpcion> {

        @SuppressWarnings("unchecked")
        public MiAdapterMosquito(Context contexto, int layout, ArrayList datos) {
            super(contexto, layout, datos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_tip, null);

                holder = new ViewHolder();

                holder.title1 = (TextView) convertView.findViewById(R.id.tipItem_tvtitle1);
                holder.title2 = (TextView) convertView.findViewById(R.id.tipItem_tvtitle2);
                holder.icon = (ImageView) convertView.findViewById(R.id.tipItem_icono);
                holder.flecha = (ImageView) convertView.findViewById(R.id.tipItem_edit);
                holder.flecha.setImageResource(R.drawable.vermas_flecha2);

                holder.laypatronop = (LinearLayout) convertView.findViewById(R.id.tipItem_layfloop);
                holder.laypatronop.setBackgroundResource(R.drawable.df2);

                convertView.setTag(holder);

            } else {
                //Con esta linea accedemos al "ViewHolder" asociado a esta fila (convertview).
                holder = (ViewHolder) convertView.getTag();
            }

            {
                holder.title1.setText(listaMosquitos.get(position).getTitle1());
                holder.title2.setText(listaMosquitos.get(position).getTitle2());
                holder.icon.setImageResource(imagesMosqui[position]);
            }

            return (convertView);
        }
    }

    //Se crea para agrupar una capa todos los datos que va a contener y actualizar un item del listview
    static class ViewHolder {
        TextView title1;
        TextView title2;
        ImageView icon;
        ImageView flecha;
        LinearLayout laypatronop;
    }

    //***************** FLECHA ABAJO POPUP *******************
    float yFin, yInicio;
    /**
     * Measured in the same pixel units that MotionEvent.getY returns.
     */
    static final int MIN_DISTANCE = 150;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null root, so the layout is not attached to container here; the fragment
        // framework attaches the returned view.
        view = inflater.inflate(R.layout.frag_tit_sec, null);

        //Paso 2.2: Inicializamos los componentes

        String tabLabel = "Tab n\u00ba: " + mContent;

        Init(view);

        //Inicializa las opciones generales
        InicializaOpciones();

        //Paso 3: Asignamos el listener del ListView para abrir la opcion
        listviewGeneralSobre.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Reset to 0 so a back press from any option returns to the general list.
                nivel = 0;

                //Paso 1: Recordar objeto seleccionado en la lista
                UnaFilaOpcion fila = (UnaFilaOpcion) a.getItemAtPosition(position);

                ll_cab.setText(fila.getTitle1());

                // The row index picks the panel, so the order of imagesGral and the massobre
                // strings must match the cases in RedirijeOption.
                RedirijeOption(position);

            }

        });

        return view;

    }

    final void RedirijeOption(int position) {
        // Shown for every option so the user can go back, even for positions outside 0..2 that
        // open nothing.
        imgback.setVisibility(View.VISIBLE);

        switch (position) {
            case 0:
                TabsActivity.EventoFlurry("conoce_mosquitos");
                AbrirTextViewConoce();
                break;
            case 1:
                TabsActivity.EventoFlurry("tipo_mosquitos");
                AbrirListadoTiposMosquito();
                break;
            case 2:
                TabsActivity.EventoFlurry("consejos_mosquitos");
                AbreConsejosScroll();
                break;
            default:
                break;
        }
    }

    //libera memoria
    @Override
    public void onDestroy() {
        //LIMPIAR VALORES: listado y adaptador generales
        listaOpcionesGeneral = null;
        // Cleared so a later creation rebuilds the general rows from resources; the mosquito list
        // and adapter are kept.
        miadapGeneral = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        //Solicita una recoleccion de basura
        Runtime.getRuntime().gc();
        super.onDestroyView();
    }

    /**
     * Inicializamos los componentes de interfaz
     */
    private void Init(View v) {
        // The hosting activity must be a TabsActivity, or this cast throws ClassCastException.
        controla = (TabsActivity) getActivity();

        imglarge = (ImageView) v.findViewById(R.id.sub_imagen_larga);
        imglarge.setImageResource(R.drawable.img_conoce_mosquito);

        Ope.EscaladoTablet(controla, imglarge);

        scrollimglarge = (ScrollView) v.findViewById(R.id.subscroll_imagen_larga);

        scrollconocemosqui = (ScrollView) v.findViewById(R.id.sub_scroll);

        scrollimglarge.setSmoothScrollingEnabled(true);
        scrollconocemosqui.setSmoothScrollingEnabled(true);

        frame_submosquito = (FrameLayout) v.findViewById(R.id.frame_tipomosqui);

        ll_cab = (TextView) v.findViewById(R.id.ll_cabespecialismo_tit);

        imgback = (ImageView) v.findViewById(R.id.ll_cabespecialismo_img);
        // INVISIBLE rather than GONE keeps the header's space while hiding the back image at the
        // top level.
        imgback.setVisibility(View.INVISIBLE);

        listviewTiposMosqui = (ListView) v.findViewById(R.id.sub_listadopisos);

        //Color degradado
        Shader textShader = new LinearGradient(0, 0, 0, 20, new int[]{0xffC88701, 0xffFFDF00}, new float[]{0, 1}, TileMode.MIRROR);

        ll_cab.getPaint().setShader(textShader);

        // The general list uses the platform id android.R.id.list rather than an app id.
        listviewGeneralSobre = (ListView) v.findViewById(android.R.id.list);

        relcontrol = (RelativeLayout) v.findViewById(R.id.ll_cabespecialismo_capa2);

        txtConoce = (LinearLayout) v.findViewById(R.id.sub_textosobre);
        txtConoce.setVisibility(View.GONE);

        lin_scroll = (RelativeLayout) v.findViewById(R.id.subscroll);

        img_arrow = (ImageView) v.findViewById(R.id.sub_down);
        img_arrow.setVisibility(View.VISIBLE);
        img_arrow.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                // The event is logged only while the arrow is still visible. The line after hides
                // it, so later touches no longer log.
                if (img_arrow.getVisibility() == View.VISIBLE)
                    TabsActivity.EventoFlurry("consejos_mosquitos_todo");
                img_arrow.setVisibility(View.GONE);

                Animation a = AnimationUtils.loadAnimation(getActivity().getBaseContext(),
                        R.anim.down);
                // setFillAfter keeps scrollimglarge where the down animation ends instead of
                // snapping back.
                a.setFillAfter(true);
                scrollimglarge.startAnimation(a);

                // Returning false leaves the touch unconsumed, so the image and its scroll view
                // still receive it.
                return false;
            }
        });

        scrollconocemosqui.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                // Logs the first touch on the text scroll once per fragment instance; later
                // touches pass through without logging.
                if (conoceslide == false) {
                    TabsActivity.EventoFlurry("conoce_mosquitos_slide");
                    conoceslide = true;
                }

                return false;
            }
        });

        scrollimglarge.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        yInicio = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        yFin = event.getY();
                        // Example: a press at y=400 released at y=200 gives deltaY=-200, whose
                        // absolute value exceeds 150, so the arrow hides. A 100-pixel move leaves
                        // it visible. The sign does not matter, so swipes either way count.
                        float deltaY = yFin - yInicio;

                        // Oculta la flecha tras un desplazamiento vertical suficiente
                        if (Math.abs(deltaY) > MIN_DISTANCE) {
                            if (img_arrow.getVisibility() == View.VISIBLE)
                                img_arrow.setVisibility(View.GONE);

                        }

                        break;

                    }

                }
                // False lets the ScrollView keep scrolling normally while this listener only
                // watches the gesture.
                return false;
            }
        });

        imgback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {

                // The back image is the only trigger for NavegaPadre in the shown code.
                NavegaPadre();

            }

        });

    }

    private void MandaLinkAppsGP() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Ejemplo"));
        startActivity(intent);
    }

    private void MandaLinkFueraApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.ejemplo.example"));
        startActivity(intent);
    }

    private void MandaPaginaInfo() {
        Intent intent = new Intent(getActivity(), Info.class);
        controla.startActivity(intent);
    }

    final void NavegaPadre() {
        // Any nivel below 1, including -1 after earlier back presses, restores the general list
        // and the salvavidas_title header and hides the back image again.
        if (nivel < 1) {
            frame_submosquito.setVisibility(View.GONE);
            txtConoce.setVisibility(View.GONE);
            listviewGeneralSobre.setVisibility(View.VISIBLE);
            listviewTiposMosqui.setVisibility(View.GONE);
            lin_scroll.setVisibility(View.GONE);
            ll_cab.setText(getString(R.string.salvavidas_title));
            imgback.setVisibility(View.INVISIBLE);
        } else if (nivel == 1) {
            listviewTiposMosqui.setVisibility(View.VISIBLE);
            frame_submosquito.setVisibility(View.GONE);
            txtConoce.setVisibility(View.GONE);
            listviewGeneralSobre.setVisibility(View.GONE);
            listviewTiposMosqui.setVisibility(View.VISIBLE);
            lin_scroll.setVisibility(View.GONE);
            ll_cab.setText(getString(R.string.tiposmosqu_title));
            imgback.setVisibility(View.VISIBLE);
        }
        // Applied after either branch, so 1 becomes 0 and 0 becomes -1. Both 0 and -1 take the
        // top-level branch on the next call.
        nivel -= 1;
    }

    /**
     * Puts content in the arguments bundle so onCreate can read it back into mContent.
     */
    public static FragmentSobreMosquitos1 newInstance(String content) {

        FragmentSobreMosquitos1 fragment = new FragmentSobreMosquitos1();

        Bundle args = new Bundle();
        args.putString(KEY_TAB_NUM, content);
        fragment.setArguments(args);

        return fragment;
    }

    private boolean abierto_pop, abiertoMenu;
    /**
     * Parallel to imagesMosqui: both hold five entries in the same order, so a position in the
     * types list selects matching list and detail images.
     */
    private int[] imagesDetalleMosqui = {R.drawable.san1, R.drawable.san2, R.drawable.san3, R.drawable.san4, R.drawable.san5};
    /**
     * Its length of 3 sets how many general rows InicializaOpciones builds and matches the three
     * cases in RedirijeOption.
     */
    int[] imagesGral = new int[]{R.drawable.conoce_mosquitos, R.drawable.tipo_mosquitos, R.drawable.consejos_mosquitos};
    int[] imagesMosqui = new int[]{R.drawable.mosca_culex1, R.drawable.mosca_culex2, R.drawable.mosca_aedes1, R.drawable.mosca_aedes2, R.drawable.mosca_anopheles1};

    @Override
    public void onResume() {
        // Logs the tab event on every resume, including returns from other activities, not only
        // the first display.
        TabsActivity.EventoFlurry("tab_masmosquitos");
        super.onResume();
    }
}
