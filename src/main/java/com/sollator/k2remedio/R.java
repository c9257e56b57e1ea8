package com.sollator.k2remedio;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int border_image=0x7f020000;
        public static final int fig_alarme=0x7f020001;
        public static final int fill_border_gradiend_rounded=0x7f020002;
        public static final int gradient_bg=0x7f020003;
        public static final int gradient_bg_hover=0x7f020004;
        public static final int ic_action_discard=0x7f020005;
        public static final int ic_action_info=0x7f020006;
        public static final int ic_action_new=0x7f020007;
        public static final int ic_action_overflow=0x7f020008;
        public static final int ic_action_refresh=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int ic_menu_add=0x7f02000b;
        public static final int ic_menu_cc=0x7f02000c;
        public static final int ic_menu_delete=0x7f02000d;
        public static final int icon_high=0x7f02000e;
        public static final int list_selector=0x7f02000f;
    }
    public static final class id {
        public static final int action_settings=0x7f0a004f;
        public static final int checkBoxDelete=0x7f0a0049;
        public static final int dataAgendamento=0x7f0a004b;
        public static final int dose_notification=0x7f0a0023;
        public static final int doses=0x7f0a004a;
        public static final int encerrar_notification=0x7f0a0027;
        public static final int filtroSelecionado=0x7f0a001e;
        public static final int form_button_agendar_remedio=0x7f0a001c;
        public static final int form_doses_previstas_remedio=0x7f0a0016;
        public static final int form_horario_inicial_remedio=0x7f0a001a;
        public static final int form_imageView=0x7f0a0002;
        public static final int form_intervalo_remedio=0x7f0a0012;
        public static final int form_label_agendamento_remedio=0x7f0a000c;
        public static final int form_label_dados_pessoa=0x7f0a0000;
        public static final int form_label_dados_remedio=0x7f0a0004;
        public static final int form_label_doses_previstas_remedio=0x7f0a0015;
        public static final int form_label_horario_inicial_remedio=0x7f0a0019;
        public static final int form_label_inicio_agendamento_remedio=0x7f0a0017;
        public static final int form_label_intervalo_remedio=0x7f0a0011;
        public static final int form_label_motivo_remedio=0x7f0a000a;
        public static final int form_label_nome_remedio=0x7f0a0006;
        public static final int form_label_periodo_remedio=0x7f0a000f;
        public static final int form_label_posologia_remedio=0x7f0a0013;
        public static final int form_label_uso_remedio=0x7f0a0008;
        public static final int form_motivo_remedio=0x7f0a000b;
        public static final int form_nome_pessoa=0x7f0a0003;
        public static final int form_nome_remedio=0x7f0a0007;
        public static final int form_painel01=0x7f0a0001;
        public static final int form_painel02=0x7f0a0005;
        public static final int form_painel03=0x7f0a000d;
        public static final int form_painel04=0x7f0a0018;
        public static final int form_periodo_remedio=0x7f0a0010;
        public static final int form_posologia_remedio=0x7f0a0014;
        public static final int form_selecionar_horario_remedio=0x7f0a001b;
        public static final int form_uso_continuo_remedio=0x7f0a000e;
        public static final int form_uso_remedio=0x7f0a0009;
        public static final int imageView=0x7f0a002a;
        public static final int layout_titulo=0x7f0a001d;
        public static final int lidl_label_01=0x7f0a0048;
        public static final int listaProximosAgendamentos=0x7f0a001f;
        public static final int main_action_add=0x7f0a0050;
        public static final int main_action_info=0x7f0a0053;
        public static final int main_action_refresh=0x7f0a0052;
        public static final int main_action_remove=0x7f0a0051;
        public static final int nomePessoa=0x7f0a004c;
        public static final int nomeRemedio=0x7f0a004e;
        public static final int nome_pessoa_notification=0x7f0a0020;
        public static final int nome_remedio_notification=0x7f0a0021;
        public static final int painel01=0x7f0a0029;
        public static final int painel02=0x7f0a002d;
        public static final int painel03=0x7f0a0037;
        public static final int painel04=0x7f0a003d;
        public static final int painel05=0x7f0a0043;
        public static final int posologia_notification=0x7f0a0022;
        public static final int snoze_15m_notification=0x7f0a0025;
        public static final int snoze_30m_notification=0x7f0a0026;
        public static final int snoze_5m_notification=0x7f0a0024;
        public static final int sobre_versao_app=0x7f0a0028;
        public static final int tempoEstimado=0x7f0a004d;
        public static final int vagdt_horario_dose=0x7f0a003b;
        public static final int vagdt_horario_proxima_dose=0x7f0a0047;
        public static final int vagdt_horario_ultima_dose=0x7f0a0041;
        public static final int vagdt_label_dados_dose_atual=0x7f0a0036;
        public static final int vagdt_label_dados_remedio=0x7f0a002c;
        public static final int vagdt_label_horario_dose=0x7f0a003a;
        public static final int vagdt_label_motivo=0x7f0a0034;
        public static final int vagdt_label_nome_remedio=0x7f0a002e;
        public static final int vagdt_label_numero_dose=0x7f0a0038;
        public static final int vagdt_label_posologia=0x7f0a0030;
        public static final int vagdt_label_proxima_dose=0x7f0a0042;
        public static final int vagdt_label_ultima_dose=0x7f0a003c;
        public static final int vagdt_label_uso=0x7f0a0032;
        public static final int vagdt_motivo=0x7f0a0035;
        public static final int vagdt_nome_pessoa=0x7f0a002b;
        public static final int vagdt_nome_remedio=0x7f0a002f;
        public static final int vagdt_numero_dose=0x7f0a0039;
        public static final int vagdt_posologia=0x7f0a0031;
        public static final int vagdt_proxima_dose_label_horario_dose=0x7f0a0046;
        public static final int vagdt_proxima_dose_label_numero_dose=0x7f0a0044;
        public static final int vagdt_proxima_dose_numero_dose=0x7f0a0045;
        public static final int vagdt_ultima_dose_label_horario_dose=0x7f0a0040;
        public static final int vagdt_ultima_dose_label_numero_dose=0x7f0a003e;
        public static final int vagdt_ultima_dose_numero_dose=0x7f0a003f;
        public static final int vagdt_uso=0x7f0a0033;
    }
    public static final class layout {
        public static final int activity_formulario_agendamento=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_notification=0x7f030002;
        public static final int activity_sobre=0x7f030003;
        public static final int activity_visualizar_agendamento=0x7f030004;
        public static final int layout_item_doses_listview=0x7f030005;
        public static final int row_main_list_view=0x7f030006;
        public static final int teste_layout=0x7f030007;
    }
    public static final class menu {
        public static final int formulario_agendamento=0x7f090000;
        public static final int main=0x7f090001;
        public static final int notification=0x7f090002;
        public static final int sobre=0x7f090003;
        public static final int visualizar_agendamento=0x7f090004;
        public static final int visualizar_alarme=0x7f090005;
    }
    public static final class raw {
        public static final int sound=0x7f040000;
    }
    public static final class string {
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int form_agendar=0x7f060016;
        public static final int form_dados_agendamento=0x7f06000e;
        public static final int form_dados_da_pessoa=0x7f060008;
        public static final int form_dados_do_remedio=0x7f06000a;
        public static final int form_doses_previstas=0x7f060013;
        public static final int form_horario=0x7f060015;
        public static final int form_iniciar_em=0x7f060014;
        public static final int form_intervalo=0x7f060011;
        public static final int form_motivo_remedio=0x7f06000d;
        public static final int form_msg_erro_campos_nao_preenchidos=0x7f060018;
        public static final int form_msg_erro_doses_previstas=0x7f06001a;
        public static final int form_msg_erro_horario_incorreto=0x7f060019;
        public static final int form_nome_pessoa=0x7f060009;
        public static final int form_nome_remedio=0x7f06000b;
        public static final int form_periodo=0x7f060010;
        public static final int form_posologia=0x7f060012;
        public static final int form_reagendar=0x7f060017;
        public static final int form_uso_continuo=0x7f06000f;
        public static final int form_uso_remedio=0x7f06000c;
        public static final int hello_world=0x7f060003;
        public static final int main_msg_confirma_exclusao=0x7f060023;
        public static final int main_text_button_cancelar=0x7f060025;
        public static final int main_text_button_excluir=0x7f060024;
        public static final int main_title_excluir_agendamento=0x7f060022;
        public static final int main_visualizar=0x7f060021;
        public static final int notificacao_dose=0x7f06001e;
        public static final int notificacao_encerrar=0x7f060020;
        public static final int notificacao_nome=0x7f06001b;
        public static final int notificacao_posologia=0x7f06001d;
        public static final int notificacao_remedio=0x7f06001c;
        public static final int notificacao_snooze=0x7f06001f;
        public static final int service_name=0x7f060001;
        public static final int sobre_desenvolvedor=0x7f060027;
        public static final int sobre_equipe_teste=0x7f060028;
        public static final int sobre_versao=0x7f060029;
        public static final int title_activity_formulario_agendamento=0x7f060006;
        public static final int title_activity_notification=0x7f060007;
        public static final int title_activity_sobre=0x7f060026;
        public static final int title_activity_visualizar_agendamento=0x7f060004;
        public static final int title_activity_visualizar_alarme=0x7f060005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class array {
        public static final int filtros_arrays=0x7f070000;
        public static final int intervalo_arrays=0x7f070001;
    }
}
