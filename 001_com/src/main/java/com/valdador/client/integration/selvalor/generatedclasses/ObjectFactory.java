package com.valdador.client.integration.selvalor.generatedclasses;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the generatedclasses package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * As the registry, this class lets a JAXBContext built from this package or from this class
     * learn every type listed below. Each method returns a new, empty instance with nothing filled
     * in, and required elements and attributes stay null until set.
     */
    public ObjectFactory() {
    }

    /**
     * Create a new TypDokZalaczniki.
     * 
     * @return
     *     {@link TypDokZalaczniki }
     *     
     */
    public TypDokZalaczniki createTypDokZalaczniki() {
        return new TypDokZalaczniki();
    }

    /**
     * Create a new TypDokPozycjeFk.
     * 
     * @return
     *     {@link TypDokPozycjeFk }
     *     
     */
    public TypDokPozycjeFk createTypDokPozycjeFk() {
        // TypDokPozycjeFk and TypDokPozycjaFk differ by one letter and are separate classes, so
        // pick the factory method by its exact name.
        return new TypDokPozycjeFk();
    }

    /**
     * Create a new TypDokPozycjaFk.
     * 
     * @return
     *     {@link TypDokPozycjaFk }
     *     
     */
    public TypDokPozycjaFk createTypDokPozycjaFk() {
        return new TypDokPozycjaFk();
    }

    /**
     * Create a new TypDokPodsumowanieFk.
     * 
     * @return
     *     {@link TypDokPodsumowanieFk }
     *     
     */
    public TypDokPodsumowanieFk createTypDokPodsumowanieFk() {
        return new TypDokPodsumowanieFk();
    }

    /**
     * Create a new Dokumenty which is based on anonymous type in schema.
     * 
     * @return
     *     {@link Dokumenty }
     *     
     */
    public Dokumenty createDokumenty() {
        // Dokumenty is the only type here with a root element name, so it is the only one that can
        // be marshalled on its own. The others must sit inside a Dokumenty tree, because this
        // factory declares no element wrappers for them.
        return new Dokumenty();
    }

    /**
     * Create a new TypDokumentyInfo.
     * 
     * @return
     *     {@link TypDokumentyInfo }
     *     
     */
    public TypDokumentyInfo createTypDokumentyInfo() {
        return new TypDokumentyInfo();
    }

    /**
     * Create a new TypDokumentyKartoteki.
     * 
     * @return
     *     {@link TypDokumentyKartoteki }
     *     
     */
    public TypDokumentyKartoteki createTypDokumentyKartoteki() {
        return new TypDokumentyKartoteki();
    }

    /**
     * Create a new TypDok.
     * 
     * @return
     *     {@link TypDok }
     *     
     */
    public TypDok createTypDok() {
        // The required lp attribute and naglowek element are left null. A TypDok without them
        // still marshals, just without those parts.
        return new TypDok();
    }

    /**
     * Create a new TypOkres.
     * 
     * @return
     *     {@link TypOkres }
     *     
     */
    public TypOkres createTypOkres() {
        return new TypOkres();
    }

    /**
     * Create a new TypTerminPlatnosci.
     * 
     * @return
     *     {@link TypTerminPlatnosci }
     *     
     */
    public TypTerminPlatnosci createTypTerminPlatnosci() {
        return new TypTerminPlatnosci();
    }

    /**
     * Create a new TypStawka.
     * 
     * @return
     *     {@link TypStawka }
     *     
     */
    public TypStawka createTypStawka() {
        return new TypStawka();
    }

    /**
     * Create a new TypAdresTelefon.
     * 
     * @return
     *     {@link TypAdresTelefon }
     *     
     */
    public TypAdresTelefon createTypAdresTelefon() {
        return new TypAdresTelefon();
    }

    /**
     * Create a new TypIdSystemu.
     * 
     * @return
     *     {@link TypIdSystemu }
     *     
     */
    public TypIdSystemu createTypIdSystemu() {
        return new TypIdSystemu();
    }

    /**
     * Create a new TypDokZalacznik.
     * 
     * @return
     *     {@link TypDokZalacznik }
     *     
     */
    public TypDokZalacznik createTypDokZalacznik() {
        return new TypDokZalacznik();
    }

    /**
     * Create a new TypFormaPlatnosci.
     * 
     * @return
     *     {@link TypFormaPlatnosci }
     *     
     */
    public TypFormaPlatnosci createTypFormaPlatnosci() {
        return new TypFormaPlatnosci();
    }

    /**
     * Create a new TypKartoteka.
     * 
     * @return
     *     {@link TypKartoteka }
     *     
     */
    public TypKartoteka createTypKartoteka() {
        return new TypKartoteka();
    }

    /**
     * Create a new TypDokNaglowek.
     * 
     * @return
     *     {@link TypDokNaglowek }
     *     
     */
    public TypDokNaglowek createTypDokNaglowek() {
        return new TypDokNaglowek();
    }

    /**
     * Create a new TypDokNaglowekKor.
     * 
     * @return
     *     {@link TypDokNaglowekKor }
     *     
     */
    public TypDokNaglowekKor createTypDokNaglowekKor() {
        return new TypDokNaglowekKor();
    }

    /**
     * Create a new TypCecha.
     * 
     * @return
     *     {@link TypCecha }
     *     
     */
    public TypCecha createTypCecha() {
        return new TypCecha();
    }

    /**
     * Create a new TypWaluta.
     * 
     * @return
     *     {@link TypWaluta }
     *     
     */
    public TypWaluta createTypWaluta() {
        return new TypWaluta();
    }

    /**
     * Create a new TypRachunekBankowy.
     * 
     * @return
     *     {@link TypRachunekBankowy }
     *     
     */
    public TypRachunekBankowy createTypRachunekBankowy() {
        return new TypRachunekBankowy();
    }

    /**
     * Create a new TypKwota.
     * 
     * @return
     *     {@link TypKwota }
     *     
     */
    public TypKwota createTypKwota() {
        return new TypKwota();
    }

    /**
     * Create a new TypDokZalaczniki.Zalacznik.
     * 
     * @return
     *     {@link TypDokZalaczniki.Zalacznik }
     *     
     */
    public TypDokZalaczniki.Zalacznik createTypDokZalacznikiZalacznik() {
        // Each method name joins the outer and inner class names, so TypDokZalaczniki.Zalacznik
        // becomes createTypDokZalacznikiZalacznik. TypDokZalacznik, created above, is a separate
        // class.
        return new TypDokZalaczniki.Zalacznik();
    }

    /**
     * Create a new TypDokPozycjeFk.PozycjaFk.
     * 
     * @return
     *     {@link TypDokPozycjeFk.PozycjaFk }
     *     
     */
    public TypDokPozycjeFk.PozycjaFk createTypDokPozycjeFkPozycjaFk() {
        return new TypDokPozycjeFk.PozycjaFk();
    }

    /**
     * Create a new TypDokPozycjaFk.Kwoty.
     * 
     * @return
     *     {@link TypDokPozycjaFk.Kwoty }
     *     
     */
    public TypDokPozycjaFk.Kwoty createTypDokPozycjaFkKwoty() {
        // TypDokPozycjaFk.Kwoty and TypDokPodsumowanieFk.Kwoty are distinct nested classes with
        // the same simple name, so the outer class in the method name keeps the two apart.
        return new TypDokPozycjaFk.Kwoty();
    }

    /**
     * Create a new TypDokPozycjaFk.Cechy.
     * 
     * @return
     *     {@link TypDokPozycjaFk.Cechy }
     *     
     */
    public TypDokPozycjaFk.Cechy createTypDokPozycjaFkCechy() {
        // TypDokPozycjaFk.Cechy and TypDokPodsumowanieFk.Cechy are likewise distinct classes that
        // share a simple name.
        return new TypDokPozycjaFk.Cechy();
    }

    /**
     * Create a new TypDokPodsumowanieFk.Stawki.
     * 
     * @return
     *     {@link TypDokPodsumowanieFk.Stawki }
     *     
     */
    public TypDokPodsumowanieFk.Stawki createTypDokPodsumowanieFkStawki() {
        return new TypDokPodsumowanieFk.Stawki();
    }

    /**
     * Create a new TypDokPodsumowanieFk.Kwoty.
     * 
     * @return
     *     {@link TypDokPodsumowanieFk.Kwoty }
     *     
     */
    public TypDokPodsumowanieFk.Kwoty createTypDokPodsumowanieFkKwoty() {
        return new TypDokPodsumowanieFk.Kwoty();
    }

    /**
     * Create a new TypDokPodsumowanieFk.Cechy.
     * 
     * @return
     *     {@link TypDokPodsumowanieFk.Cechy }
     *     
     */
    public TypDokPodsumowanieFk.Cechy createTypDokPodsumowanieFkCechy() {
        return new TypDokPodsumowanieFk.Cechy();
    }

}
