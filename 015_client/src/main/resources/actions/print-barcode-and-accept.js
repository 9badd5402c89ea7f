/*
 * Form action "print-barcode-and-accept" (PrintBarcodeAndAccept), on a button: sends the ZPL
 * barcode to the printer (the default one unless named), then accepts the task with the button.
 */
function printBarcodeAndAccept(form, params, button) {
    form.print({ data: params['zpl-to-print'], type: 'zpl', printer: params.printer || null }, function () {
        form.accept(button);
    });
}
