/*
 * Keeps schedules and alarms in one XML file on external storage, holding both a DOM of the file
 * and in-memory lists built from it. The constructor turns off entity expansion and calls load.
 * load parses the file and fills the schedule list before the alarm list, so each alarm can find
 * its schedule by id. If the file cannot be read, load sets it aside and starts an empty
 * Agendamentos document. Writes edit the DOM and then saveFile rewrites the whole file; reads are
 * answered from the lists, and mLocker guards both structures.
 */
package com.sollator.k2remedio.database.dao;

import android.os.Environment;
import android.util.Log;

import br.com.sollator.k2remedio.filtros.Filtro;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;
import com.sollator.k2remedio.database.bean.Pessoa;
import com.sollator.k2remedio.database.bean.Remedio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLDatabase  implements  Database
{
    public final static String TAG = XMLDatabase.class.getSimpleName();

    /**
     * Shared by load; any setting on it must be made before newDocumentBuilder is called, which is
     * why the constructor configures it before calling load.
     */
    DocumentBuilderFactory mDocBuilderFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder mDocBuilder = null;
    /**
     * The whole file as a DOM, with schedules and alarms both stored as children of one
     * Agendamentos root element.
     */
    Document mDoc = null;

    /**
     * Cache of the parsed schedules; agendamentos() hands out this very list, so callers see later
     * inserts and removals in it.
     */
    private ArrayList<Agendamento> mAgendamentos = new ArrayList<Agendamento>();
    private ArrayList<Alarme> mAlarmes = new ArrayList<Alarme>();

    /**
     * Holds the highest schedule id seen so far; load raises it to the largest stored id, and
     * gerarNovoNsu increments it before returning.
     */
    private long mNsuAgendamento = 1;  // Controla o proximo sequencial para o agendamento
    private long mNsuAlarmes = 1; // Controla o proximo sequencial para o alarme
    private Object  mLocker = new Object();

    public XMLDatabase(){
       // Referencias a entidades do arquivo nao sao expandidas
       mDocBuilderFactory.setExpandEntityReferences(false);
       load();
    }


    // Este numero sera usado como chave primaria para agendamentos no XML
    public long gerarNovoNsu() {
        // Increments first and then returns, so starting from 1 the first id on an empty file is
        // 2, and after loading ids 3 and 7 the next one is 8. It takes no lock itself; inserir
        // calls it while holding mLocker.
        mNsuAgendamento++;
        return(mNsuAgendamento);
    }

    // Gera o proximo sequencial para alarmes
    public long gerarNovoNsuAlarme() {
        // Uses the same increment-then-return pattern, so the first value it returns is 2.
        mNsuAlarmes++;
        return(mNsuAlarmes);
    }

    // retornar todos os agendamentos
    @Override
    public ArrayList<Agendamento> agendamentos() {
        synchronized (mLocker) {
            // The lock covers only the read of the field; the list returned is the internal one,
            // not a copy.
            return (mAgendamentos);
        }
    }

    // Retorna o valor do elemento do XML
    private String tagValue(Element element, String tag) {
        // Takes the first descendant with this tag name at any depth; the tag must exist under
        // element.
        Element itemLida = (Element) element.getElementsByTagName(tag).item(0);
        NodeList textNodeList = itemLida.getChildNodes();
        String text = "";
        // Only the first child node is read; an empty element has no child and yields "".
        Node textNode = textNodeList.item(0);

        if (textNode != null) {
            text = textNode.getNodeValue();
            // Leading and trailing whitespace is removed, so text such as " 12 " parses as 12.
            if (!text.isEmpty())
                text = text.trim();
        }
        return text;
    }

    public void loadAgendamentos() {

        // Searches the whole document, so Agendamento elements are found wherever they sit under
        // the root.
        NodeList nodeList = mDoc.getElementsByTagName("Agendamento");

        // Clearing first makes a reload replace the list instead of appending duplicates.
        mAgendamentos.clear();

        for(int i = 0 ; i<nodeList.getLength(); i++) {

            Node n =nodeList.item(i);

            // Keeps only element nodes before the cast to Element.
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;

            Agendamento ageNovo = new Agendamento();

            Element elementoAgendamento = (Element) n;

            // The id text must be a decimal integer; otherwise NumberFormatException leaves load,
            // which catches only parser and I/O exceptions.
            ageNovo.setId(Integer.parseInt(tagValue(elementoAgendamento, "id")));

            Pessoa pessoa =  new Pessoa();
            pessoa.setNome(tagValue(elementoAgendamento, "nomePessoa"));

            ageNovo.setPessoa(pessoa);
            Remedio remedio = new Remedio();
            remedio.setNome(tagValue(elementoAgendamento, "nomeRemedio"));
            remedio.setUso(tagValue(elementoAgendamento, "uso"));

            ageNovo.setRemedio(remedio);
            ageNovo.setPosologia(tagValue(elementoAgendamento, "posologia"));
            ageNovo.setPeriodo(Long.parseLong(tagValue(elementoAgendamento, "periodo")));
            ageNovo.setIntervalo(Long.parseLong(tagValue(elementoAgendamento, "intervalo")));

            // Booleans are stored as "S" or "N"; any text other than "S" reads as false.
            ageNovo.setUsoContinuo(tagValue(elementoAgendamento, "usoContinuo").equals("S"));
            ageNovo.setDataHoraInicio(tagValue(elementoAgendamento, "inicio"));
            ageNovo.setMotivo(tagValue(elementoAgendamento, "motivo"));
            ageNovo.setDosesPrevistas(Long.parseLong(tagValue(elementoAgendamento, "dosesPrevistas")));
            ageNovo.setDoseAtual(Long.parseLong(tagValue(elementoAgendamento, "doseAtual")));

            ageNovo.setDataHoraAlarme(tagValue(elementoAgendamento, "horarioAlarme"));
            ageNovo.setDataHoraUltimoAlarme(tagValue(elementoAgendamento, "horarioUltimoAlarme"));

            ageNovo.setFinalizado(tagValue(elementoAgendamento, "finalizado").equals("S"));

            // Tracking the largest id keeps gerarNovoNsu from reusing a stored one; e.g. ids 2, 9,
            // 5 leave mNsuAgendamento at 9.
            if (ageNovo.getId() > mNsuAgendamento)
                mNsuAgendamento = ageNovo.getId();

            mAgendamentos.add(ageNovo);
        }
    }

    private void loadAlarmes() {

        // loadAgendamentos has to run first, because each alarm resolves its schedule through
        // buscarAgendamento on mAgendamentos.
        NodeList nodeList = mDoc.getElementsByTagName("Alarme");

        mAlarmes.clear();

        System.out.println("Carregando Alarmes....\n");

        for(int i = 0 ; i<nodeList.getLength(); i++) {

            Node nAlarme =nodeList.item(i);

            if (nAlarme.getNodeType() != Node.ELEMENT_NODE)
                continue;

            Element elementoAlarme = (Element) nAlarme;

            // pegando no XML os elementos de filhos do no do alarme
            NodeList childNodes = nAlarme.getChildNodes();

            Alarme alarNovo = new Alarme();

            // Walks the direct children by name instead of using tagValue, so a missing child is
            // skipped and the matching field is never set.
            for(int j=0; j<childNodes.getLength(); j++) {

                Node nfilho = childNodes.item(j);

                if ("agendamento_id".equals(nfilho.getNodeName())) {
                    long agendamento_id = Long.parseLong(nfilho.getTextContent());

                    // O agendamento já deve ter sido carregado antes do alarme
                    Agendamento ageItem = buscarAgendamento(agendamento_id);
                    // A schedule id with no match stops the load of alarms: alarms already added
                    // stay in mAlarmes and the rest of the file is not read.
                    if (ageItem == null) {
                        System.out.println("FALHA: Agendamento nao encontrado, id " + agendamento_id);
                        System.out.println("Encerrando a carga dos alarmes");
                        return;
                    }
                    alarNovo.setAgendamento(ageItem);
                }else if ("dose".equals(nfilho.getNodeName())) {
                    long dose = Long.parseLong(nfilho.getTextContent());
                    alarNovo.setDose(dose);
                } else if ("horario".equals(nfilho.getNodeName())) {
                    alarNovo.setHorario(nfilho.getTextContent());
                } else if ("finalizado".equals(nfilho.getNodeName())) {
                    // Only the exact text "S" counts as finished; this text is not trimmed, unlike
                    // values read through tagValue.
                    alarNovo.setFinalizado("S".equals(nfilho.getTextContent()));
                }
            }

            System.out.println("Alarme: ");
            System.out.println(alarNovo.toString());

            mAlarmes.add(alarNovo);
        }

        System.out.println("Fim do carregamento de alarmes");
    }

    @Override
    public void load() {

        synchronized (mLocker) {
            System.out.println("XMLDatabase - Carregando registros...");
            // The same path saveFile writes to.
            File arquivo = new File(Environment.getExternalStorageDirectory() + "/k2remedio/k2remedio.xml");

            try
            {
                mDocBuilder = mDocBuilderFactory.newDocumentBuilder();
                // parse throws an IOException when the file does not exist, as on first run, and
                // that case leads to the empty-document branch below.
                mDoc = mDocBuilder.parse(arquivo);
                // normalize merges adjacent text nodes, so tagValue, which reads only the first
                // child, sees the whole text.
                mDoc.getDocumentElement().normalize();

                loadAgendamentos();
                loadAlarmes();

                System.out.println("XMLDatabase - Fim da carga dos registros");
            }
            catch (ParserConfigurationException e)
            {
                e.printStackTrace();
            }
            catch (SAXException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                // A missing or unreadable file ends up here and is logged at debug level, while
                // parser errors are printed as stack traces.
                Log.d(TAG, "Falha para carregar o arquivo, erro => " + e.getMessage());
            }

            // mDoc is still null here only if parse did not return a document.
            if (mDoc == null) {
                // Arquivo danificado: guardado ao lado, para o documento novo nao gravar por cima dele
                arquivo.renameTo(new File(arquivo.getPath() + ".danificado"));
                mDoc =  mDocBuilder.newDocument();
                Element rootElement = mDoc.createElement("Agendamentos");
                mDoc.appendChild(rootElement);
                // Writes the new empty document at once, so the next start finds a parseable file.
                saveFile();
            }
        }
    }

    /**
     * Appends <node>value</node> to parentElement; the value goes in as a text node, so characters
     * such as < are escaped when the document is written out.
     */
    private void createAttributesElement(Element parentElement, String node, String value){
        Element childElement = mDoc.createElement(node);
        childElement.appendChild(mDoc.createTextNode(value));
        parentElement.appendChild(childElement);
    }

    //================= Funcoes de tratamento de dados para o modelo agendamento ===============================
    //------------- Funcoes de persistencias de dados para o agendamento --------//
    @Override
    public void inserir(Agendamento agendamento) {
        synchronized (mLocker) {
            // Uses the first Agendamentos element, which load places in every new document.
            Element root = (Element) mDoc.getElementsByTagName("Agendamentos").item(0);

            Element ageElement = mDoc.createElement("Agendamento");

            // The id is assigned before the element is built, so the object passed in keeps its
            // new id even if the save then fails.
            agendamento.setId(gerarNovoNsu());

            createAttributesElement(ageElement, "id", String.valueOf(agendamento.getId()));

            createAttributesElement(ageElement, "nomePessoa", agendamento.getPessoa().getNome());
            createAttributesElement(ageElement, "nomeRemedio", agendamento.getRemedio().getNome());
            createAttributesElement(ageElement, "uso", agendamento.getRemedio().getUso());
            createAttributesElement(ageElement, "posologia", agendamento.getPosologia());
            createAttributesElement(ageElement, "periodo", String.valueOf(agendamento.getPeriodo()));

            createAttributesElement(ageElement, "intervalo", String.valueOf(agendamento.getIntervalo()));
            createAttributesElement(ageElement, "usoContinuo", (agendamento.isUsoContinuo() ? "S" : "N"));
            createAttributesElement(ageElement, "inicio", (agendamento.getDataHoraInicio()));
            createAttributesElement(ageElement, "motivo", agendamento.motivo());

            createAttributesElement(ageElement, "dosesPrevistas", String.valueOf(agendamento.dosesPrevistas()));
            createAttributesElement(ageElement, "doseAtual", String.valueOf(agendamento.doseAtual()));

            createAttributesElement(ageElement, "horarioAlarme", agendamento.getDataHoraAlarme());
            createAttributesElement(ageElement, "horarioUltimoAlarme", agendamento.getDataHoraUltimoAlarme());

            createAttributesElement(ageElement, "finalizado", (agendamento.isFinalizado() ? "S" : "N"));

            // The new schedule goes at the end of the root, after any elements already there.
            root.appendChild(ageElement);

            // The cached list grows only when the file write succeeds; the element stays in mDoc
            // either way.
            if (saveFile()) {
                mAgendamentos.add(agendamento);
            }
        }
    }


    // Carregar um registro baseado no Id informado
    @Override
    public Agendamento buscarAgendamento(long id) {
        synchronized (mLocker) {
            // Linear search over the cache; the object returned is the cached one, so changes the
            // caller makes to it show in agendamentos() until the next load.
            for(Agendamento ag : mAgendamentos) {
                if (ag.getId() == id)
                    return (ag);
            }
            return(null);
        }
    }

    @Override
    public void apagar(Agendamento obj) {
        synchronized (mLocker) {
            Element rootElement = (Element) mDoc.getElementsByTagName("Agendamentos").item(0);

            NodeList nodeList = mDoc.getElementsByTagName("Agendamento");

            for(int i = 0 ; i<nodeList.getLength(); i++) {

                Node n =nodeList.item(i);

                if (n.getNodeType() != Node.ELEMENT_NODE)
                    continue;

                Element elementoAgendamento = (Element) n;

                // Each stored id is parsed again from the DOM to find the element to remove.
                long id = Long.parseLong(tagValue(elementoAgendamento, "id"));

                // neste ponto ja temos o registro achado
                if (obj.getId() == id) {
                    rootElement.removeChild(n);
                    // The cached entry is dropped only when the rewritten file was saved.
                    if (saveFile()) {
                        for(int pos = 0; pos<mAgendamentos.size(); pos++) {
                            Agendamento ag = mAgendamentos.get(pos);
                            if (ag.getId() == obj.getId()) {
                                mAgendamentos.remove(pos);
                            }
                        }
                    }
                }
            }
        }
    }

    // Salvar as informacoes de um agendamento ja existente
    @Override
    public void salvar(Agendamento obj) {
        synchronized (mLocker) {

            NodeList nodeList = mDoc.getElementsByTagName("Agendamento");

            for(int i = 0 ; i<nodeList.getLength(); i++) {

                Node nagendamento =nodeList.item(i);

                if (nagendamento.getNodeType() != Node.ELEMENT_NODE)
                    continue;

                Element elementoAgendamento = (Element) nagendamento;

                long id = Long.parseLong(tagValue(elementoAgendamento, "id"));

                // neste ponto ja temos o registro achado
                if (obj.getId() == id) {

                    // pegando no XML os elementos de filhos do no do agendamento
                    NodeList childNodes = nagendamento.getChildNodes();

                    // Replaces text in place, child by child, by tag name; a field the stored
                    // element lacks is not added.
                    for (int j = 0; j < childNodes.getLength(); j++) {
                        Node nfilho = childNodes.item(j);

                        if ("nomePessoa".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(obj.getPessoa().getNome());
                        } else if ("nomeRemedio".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(obj.getRemedio().getNome());
                        } else if ("uso".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(obj.getRemedio().getUso());
                        } else if ("posologia".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(obj.getPosologia());
                        } else if ("periodo".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(String.valueOf(obj.getPeriodo()));
                        } else if ("intervalo".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(String.valueOf(obj.getIntervalo()));
                        } else if ("usoContinuo".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(obj.isUsoContinuo() ? "S" : "N");
                        } else if ("inicio".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(obj.getDataHoraInicio());
                        } else if ("motivo".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(obj.motivo());
                        } else if ("dosesPrevistas".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(String.valueOf(obj.dosesPrevistas()));
                        } else if ("doseAtual".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(String.valueOf(obj.doseAtual()));
                        } else if ("horarioAlarme".equals(nfilho.getNodeName())) {
                            // String.valueOf writes the text "null" when the time is null.
                            nfilho.setTextContent(String.valueOf(obj.getDataHoraAlarme()));
                        } else if ("horarioUltimoAlarme".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(String.valueOf(obj.getDataHoraUltimoAlarme()));
                        } else if ("finalizado".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent((obj.isFinalizado() ? "S" : "N"));
                        }
                    }
                    // mAgendamentos is not updated here; its entry reflects the new values only if
                    // obj is the cached object itself.
                    saveFile();
                }
            }
        }
    }

    //================= Funcoes de tratamento de dados para o modelo alarme ===============================
    // Salva um novo alarme
    @Override
    public void inserir(Alarme alarme) {
        synchronized (mLocker) {
            // O agendamento deve ser salvo antes dos alarmes pois eles referenciam o ID do agendamento
            NodeList rootNodeList = mDoc.getElementsByTagName("Agendamentos");

            Element rootElement;

            // Creates the Agendamentos root when the document has none, so the alarm always has a
            // parent.
            if (rootNodeList.getLength() == 0) {
                rootElement = mDoc.createElement("Agendamentos");
                mDoc.appendChild(rootElement);
            } else
                rootElement = (Element) rootNodeList.item(0);

            Element alarmeElement = mDoc.createElement("Alarme");

            // The stored alarm is identified by schedule id and dose, the same pair that salvar,
            // buscarAlarme and apagar match on.
            createAttributesElement(alarmeElement, "agendamento_id", String.valueOf(alarme.agendamento().getId()));
            createAttributesElement(alarmeElement, "dose", String.valueOf(alarme.dose()));
            createAttributesElement(alarmeElement, "horario", (alarme.horario()));
            createAttributesElement(alarmeElement, "finalizado", (alarme.isFinalizado() ? "S" : "N"));
            // Alarms go directly under the root, next to the Agendamento elements rather than
            // inside them.
            rootElement.appendChild(alarmeElement);

            if (saveFile()) {
                mAlarmes.add(alarme);
            }
        }
    }


    // Atualizar um alarme existente
    @Override
    public void salvar(Alarme obj) {
        synchronized (mLocker) {
            NodeList nodeList = mDoc.getElementsByTagName("Alarme");
            for(int i = 0 ; i<nodeList.getLength(); i++) {
                Node nalarme =nodeList.item(i);
                if (nalarme.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element elementoAlarme = (Element) nalarme;
                // Both key fields are parsed from every Alarme element; a missing or non-numeric
                // value throws here.
                long agendamento_id = Long.parseLong(tagValue(elementoAlarme, "agendamento_id"));
                long dose = Long.parseLong(tagValue(elementoAlarme, "dose"));

                // neste ponto ja temos o registro achado
                if (obj.agendamento().getId() == agendamento_id && obj.dose() == dose) {
                    // pegando no XML os elementos de filhos do no do alarme
                    NodeList childNodes = nalarme.getChildNodes();
                    // Rewrites the matched children in place, including the two key fields, which
                    // are set to the very values just matched.
                    for(int j=0; j<childNodes.getLength(); j++) {
                        Node nfilho = childNodes.item(j);
                        if ("agendamento_id".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(String.valueOf(obj.agendamento().getId()));
                        }else if ("dose".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(String.valueOf(obj.dose()));
                        } else if ("horario".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(obj.horario());
                        } else if ("finalizado".equals(nfilho.getNodeName())) {
                            nfilho.setTextContent(obj.isFinalizado()? "S": "N");
                        }
                    }
                    // mAlarmes is not updated; its entry holds the new values only if obj is the
                    // cached object.
                    saveFile();
                }
            }
        }
    }


    // Retorna o alarme informado
    @Override
    public Alarme buscarAlarme(Alarme obj) {
        synchronized (mLocker) {
            // Matches by schedule id and dose only; e.g. obj for schedule 4, dose 2 returns the
            // cached alarm with that pair, not obj itself.
            for(Alarme e : mAlarmes) {

                if ((obj.agendamento().getId() == e.agendamento().getId()) &&
                        (obj.dose() == e.dose()) )
                    return (e);
            }
            return(null);
        }
    }

    // Retorna a lista de alarmes de um agendamento
    @Override
    public ArrayList<Alarme> alarmes(Agendamento obj) {
        synchronized (mLocker) {
            ArrayList<Alarme> lista = new ArrayList<Alarme>();
            for(Alarme e : mAlarmes) {
                // Builds a new list, but its elements are the cached Alarme objects.
                if (e.agendamento().getId() == obj.getId())
                    lista.add(e);

            }
            return(lista);
        }
    }

    // Retorna a lista de alarmes ainda salva
    @Override
    public ArrayList<Alarme> alarmes() {

        synchronized (mLocker) {
            // Returns the internal list itself, as agendamentos() does.
            return (mAlarmes);
        }
    }

    // Apaga um alarme ja existente
    @Override
    public void apagar(Alarme obj) {
        synchronized (mLocker) {
            // Alarm elements are children of the root, so removing them from nodeAgendamentos
            // detaches them from the document.
            Node nodeAgendamentos = mDoc.getElementsByTagName("Agendamentos").item(0);
            NodeList nodeList = mDoc.getElementsByTagName("Alarme");
            for(int i = 0 ; i<nodeList.getLength(); i++) {
                Node nalarme =nodeList.item(i);
                if (nalarme.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element elementoAlarme = (Element) nalarme;
                // capturar a informacao destes dois campos de elemento para comparar se e o registro a ser apagado
                long agendamento_id = Long.parseLong(tagValue(elementoAlarme, "agendamento_id"));
                long dose = Long.parseLong(tagValue(elementoAlarme, "dose"));
                // neste ponto ja temos o registro achado
                if (obj.agendamento().getId() == agendamento_id && obj.dose() == dose) {
                    nodeAgendamentos.removeChild(nalarme);
                    // The cached alarm is removed only after a successful write.
                    if (saveFile()) {
                        for (int pos = 0; pos < mAlarmes.size(); pos++) {
                            Alarme a = mAlarmes.get(pos);
                            if ((a.agendamento().getId() == obj.agendamento().getId()) &&
                                    (obj.dose() == a.dose())) {
                                mAlarmes.remove(pos);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Writes the whole mDoc over k2remedio.xml with indentation, using five spaces per level where
     * the transformer honours the Apache indent-amount key. It returns true only when transform
     * finishes; configuration or transform errors are printed and give false. It takes no lock
     * itself, and every caller in this class already holds mLocker.
     */
    public boolean saveFile() {
        TransformerFactory factory = TransformerFactory.newInstance();
        try {
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "5");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(mDoc);

            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File diretorio = new File(path + "/k2remedio");
            File arquivo = new File(diretorio.getAbsoluteFile() + "/k2remedio.xml");

            // Creates the directory on the first write; the false result when it already exists is
            // ignored.
            diretorio.mkdirs();
            StreamResult result = new StreamResult(arquivo);
            transformer.transform(source, result);
            return(true);
        }catch (TransformerConfigurationException e) {
            e.printStackTrace();

        }catch (TransformerException e) {
            e.printStackTrace();
        }
        return(false);
    }

    @Override
    public ArrayList<Alarme> alarmes(Filtro filtro) {
        synchronized (mLocker) {
            ArrayList<Alarme> lista = new ArrayList<Alarme>();
            for (Alarme e : mAlarmes) {
                // filtro must not be null; each cached alarm is kept when execute returns true,
                // and the list holds the cached objects.
                if (filtro.execute(e) == true)
                    lista.add(e);
            }
            return (lista);
        }
    }

    @Override
    public ArrayList<Agendamento> agendamentos(Filtro filtro) {
        synchronized (mLocker) {
            ArrayList<Agendamento> lista = new ArrayList<Agendamento>();
            for (Agendamento e : mAgendamentos) {
                // As in alarmes(Filtro), filtro must not be null and the matching schedules are
                // returned as the cached objects.
                if (filtro.execute(e) == true)
                    lista.add(e);
            }
            return (lista);
        }
    }
}
