package com.brivenix.urgpediatrie;

public final class R {

    public static final class color {
        public static final int black = 2131034145;
        public static final int blackid = 2131034146;
        public static final int buttonsprotocoles = 2131034155;
        public static final int colorAccent = 2131034160;
        public static final int colorPrimary = 2131034161;
        public static final int colorPrimaryDark = 2131034162;
        public static final int domaines = 2131034205;
        public static final int font = 2131034208;
        public static final int green = 2131034211;
        public static final int id_fond = 2131034214;
        public static final int id_red = 2131034215;
        public static final int insets = 2131034216;
        public static final int lightgray = 2131034217;
        public static final int mtrl_textinput_default_box_stroke_color = 2131034836;
        public static final int navClosed = 2131034841;
        public static final int navOpen = 2131034842;
        public static final int navcolor = 2131034843;
        public static final int protocoles = 2131034854;
        public static final int rowDomaineOpened = 2131034857;
        public static final int rowsdomaine = 2131034858;
        public static final int rowsprotocole = 2131034859;
        public static final int waiting = 2131034872;
        public static final int white = 2131034873;
        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;
        public static final int fab_margin = 2131099794;
        public static final int nav_header_height = 2131100403;
        public static final int nav_header_vertical_spacing = 2131100404;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int back = 2131165305;
        public static final int bottom_favori = 2131165306;
        public static final int bottom_favori_clique = 2131165307;
        public static final int btn_aide = 2131165308;
        public static final int btn_medicaments = 2131165313;
        public static final int btn_outils = 2131165314;
        public static final int btn_procedures = 2131165315;
        public static final int btn_recherches = 2131165320;
        public static final int btn_scores = 2131165321;
        public static final int denied = 2131165322;
        public static final int fleche_bas = 2131165328;
        public static final int fleche_haut = 2131165329;
        public static final int header = 2131165330;
        public static final int ic_launcher_background = 2131165335;
        public static final int icone_app = 2131165344;
        public static final int identification = 2131165345;
        public static final int logo_jle = 2131165346;
        public static final int menu_favoris = 2131165368;
        public static final int menu_home = 2131165369;
        public static final int menu_injectables = 2131165370;
        public static final int menu_outils = 2131165371;
        public static final int menu_prescription = 2131165372;
        public static final int menu_procedures = 2131165373;
        public static final int menu_recherche = 2131165374;
        public static final int menu_scores = 2131165375;
        public static final int recycler_view_fast_scroller__bubble = 2131165426;
        public static final int recycler_view_fast_scroller__handle = 2131165427;
        public static final int recyclerview_inset = 2131165428;
        public static final int row_background = 2131165429;
        public static final int row_procedure = 2131165430;
        public static final int rowdomaine_background = 2131165431;
        public static final int rowdomaineactif_background = 2131165432;
        public static final int settings = 2131165433;
        public static final int showpwd = 2131165434;
        public static final int splashscreen = 2131165435;
        public static final int suite = 2131165436;
        public static final int suiv = 2131165437;
        private drawable() {
        }
    }

    public static final class id {
        public static final int action_settings = 2131230784;
        public static final int bienvenue = 2131230806;
        public static final int bottomButton = 2131230809;
        public static final int code = 2131230828;
        public static final int confirm = 2131230831;
        public static final int connect = 2131230833;
        public static final int connecte = 2131230834;
        public static final int create = 2131230843;
        public static final int delete = 2131230852;
        public static final int drawer_layout = 2131230872;
        public static final int email = 2131230880;
        public static final int favoris = 2131230890;
        public static final int forgot = 2131230904;
        public static final int frame = 2131230906;
        public static final int identifiant = 2131230922;
        public static final int imageView = 2131230927;
        public static final int img1 = 2131230928;
        public static final int img2 = 2131230929;
        public static final int img3 = 2131230930;
        public static final int img4 = 2131230931;
        public static final int img5 = 2131230932;
        public static final int img6 = 2131230933;
        public static final int img7 = 2131230934;
        public static final int img8 = 2131230935;
        public static final int imgprec = 2131230936;
        public static final int imgsuiv = 2131230937;
        public static final int input = 2131230940;
        public static final int list = 2131230956;
        public static final int loading = 2131230959;
        public static final int menu = 2131230985;
        public static final int name = 2131231020;
        public static final int nav_1 = 2131231021;
        public static final int nav_2 = 2131231022;
        public static final int nav_3 = 2131231023;
        public static final int nav_4 = 2131231024;
        public static final int nav_5 = 2131231025;
        public static final int nav_6 = 2131231026;
        public static final int nav_7 = 2131231027;
        public static final int nav_8 = 2131231028;
        public static final int nav_view = 2131231029;
        public static final int newEmail = 2131231038;
        public static final int newpwd = 2131231039;
        public static final int news = 2131231040;
        public static final int prec = 2131231066;
        public static final int pwd = 2131231070;
        public static final int rowText = 2131231080;
        public static final int row_layout = 2131231082;
        public static final int search = 2131231093;
        public static final int suiv = 2131231153;
        public static final int tabs = 2131231155;
        public static final int textButton = 2131231171;
        public static final int textField = 2131231173;
        public static final int textField_code = 2131231174;
        public static final int textField_confirm = 2131231175;
        public static final int textField_email = 2131231176;
        public static final int textField_new = 2131231177;
        public static final int textField_newpwd = 2131231178;
        public static final int textField_pwd = 2131231179;
        public static final int textView = 2131231184;
        public static final int toolbar = 2131231199;
        public static final int update = 2131231215;
        public static final int view_pager = 2131231218;
        public static final int waiting = 2131231225;
        public static final int web = 2131231226;
        private id() {
        }
    }

    public static final class layout {
        public static final int activity_loading = 2131427356;
        public static final int activity_main = 2131427357;
        public static final int activity_main_drawer = 2131427358;
        public static final int affichagecontent = 2131427359;
        public static final int affichagecontentfavoris = 2131427360;
        public static final int affichageinfo = 2131427361;
        public static final int affichagewithpager = 2131427362;
        public static final int affichagewithpagerfavoris = 2131427363;
        public static final int app_bar_main = 2131427364;
        public static final int bottom_protocole_buttons = 2131427365;
        public static final int change_email = 2131427366;
        public static final int change_pwd = 2131427367;
        public static final int connexion = 2131427368;
        public static final int creation_compte = 2131427369;
        public static final int delete_account = 2131427371;
        public static final int fragment_home = 2131427387;
        public static final int fragment_lists = 2131427388;
        public static final int fragment_medicaments = 2131427389;
        public static final int fragment_nav_procedure = 2131427390;
        public static final int fragment_prescription = 2131427391;
        public static final int fragment_recherche = 2131427392;
        public static final int layout_header = 2131427393;
        public static final int layout_row = 2131427394;
        public static final int layout_row_code = 2131427395;
        public static final int layout_row_procedures = 2131427396;
        public static final int layout_row_procedures_test = 2131427397;
        public static final int layout_row_test = 2131427398;
        public static final int layout_rowdomaine = 2131427399;
        public static final int layout_rowdomaineactif = 2131427400;
        public static final int pwd_oublie = 2131427458;
        public static final int row_recherche = 2131427459;
        public static final int row_recherche_test = 2131427460;
        public static final int score = 2131427461;
        public static final int settings = 2131427465;
        private layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131558400;
        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;
        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755036;
        public static final int astuces = 2131755038;
        public static final int bienvenue_sur_l_application_urg_p_diatrie = 2131755039;
        public static final int ce_compte_vous_permettra_d_acc_der_aux_diff_rentes_applications_urg = 2131755046;
        public static final int changer_mon_adresse_email = 2131755047;
        public static final int changer_mon_mot_de_passe = 2131755048;
        public static final int clinique = 2131755053;
        public static final int code_livre = 2131755054;
        public static final int code_livre_optionnel = 2131755055;
        public static final int confirmer_le_mot_de_passe = 2131755056;
        public static final int connexion = 2131755057;
        public static final int cr_er_un_compte_urg = 2131755058;
        public static final int cr_er_un_nouveau_mot_de_passe = 2131755059;
        public static final int dci = 2131755060;
        public static final int definition = 2131755061;
        public static final int email = 2131755062;
        public static final int indication = 2131755070;
        public static final int j_accepte_de_recevoir_des_informations_sur_les_prochains_ouvrages_d_arnette_et_john_libbey = 2131755072;
        public static final int mot_de_passe = 2131755110;
        public static final int mot_de_passe_actuel = 2131755111;
        public static final int mot_de_passe_oubli = 2131755112;
        public static final int navigation_drawer_close = 2131755175;
        public static final int navigation_drawer_open = 2131755176;
        public static final int nouveau_mot_de_passe = 2131755177;
        public static final int nouvel_email = 2131755178;
        public static final int ok = 2131755179;
        public static final int param_tres = 2131755180;
        public static final int reconstitution = 2131755186;
        public static final int rester_connect = 2131755187;
        public static final int retenir_mon_identifiant = 2131755188;
        public static final int supprimer = 2131755196;
        public static final int therapeutique = 2131755197;
        public static final int toutes_les_urgences_p_diatriques_3e_dition = 2131755198;
        public static final int valider = 2131755199;
        public static final int veuillez_confirmer_la_suppression_de_votre_compte_une_fois_votre_compte_supprim_vous_ne_pourrez_plus_vous_connecter_aux_applications_urg = 2131755200;
        public static final int voie = 2131755201;
        private string() {
        }
    }

    public static final class style {
        public static final int Base_Widget_Design_TabLayout = 2131820790;
        public static final int DrawerArrowStyle = 2131820828;
        public static final int MainTheme = 2131820829;
        public static final int MainTheme_ActionBar = 2131820830;
        public static final int MainTheme_AppBarOverlay = 2131820831;
        public static final int MainTheme_NoActionBar = 2131820832;
        public static final int MainTheme_PopupOverlay = 2131820833;
        public static final int MyActionButtonOverflow = 2131820854;
        public static final int TitleBarTextColor = 2131821278;
        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
        private xml() {
        }
    }

    private R() {
    }
}
