<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.ixnerex.it/weblibrary/tags" prefix="wl" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head>
<wl:title/>
<script type="text/javascript">
function invia(op) { var f = document.forms[0]; f.op.value = op; f.submit(); }
function confermaCancella() { location.href = 'prodotti.do?op=cancella&conferma=S&param_id=${param.param_id}'; }
window.onload = function() {
	var conferma = document.getElementById('confirmation');
	if (conferma && confirm('Cancellare il prodotto?')) window[conferma.getAttribute('jsFunction')]();
};
</script>
</head>
<body>
<ul><wl:menuGroup actions="prodotti" name="magazzino"><wl:menu action="prodotti"/></wl:menuGroup></ul>
<wl:path/>
<wl:message/>
<wl:confirmation/>
<form action="prodotti.do" method="post">
	<input type="hidden" name="op" value="ricerca"/>
	Codice <input name="codice" value="${prodottoForm.codice}"/>
	Descrizione <input name="descrizione" value="${prodottoForm.descrizione}"/>
	Alternativa <wl:select formId="prodottoForm" property="alternativa" collection="alternative"/>
	<wl:button action="prodotti" op="ricerca" value="Cerca" onClick="invia('ricerca')"/>
	<wl:button action="prodotti" op="conferma" value="Inserisci" onClick="invia('conferma')"/>
	<wl:button action="prodotti" op="esporta" value="Esporta CSV"/>
</form>
<table>
	<tr>
		<th><a href="prodotti.do?op=ricerca&nomeCampoOrder=codice">Codice</a></th>
		<th><a href="prodotti.do?op=ricerca&nomeCampoOrder=descrizione">Descrizione</a></th>
		<th>Alternativa</th>
		<th></th>
	</tr>
	<c:forEach var="prodotto" items="${risultati}">
	<tr>
		<td>${prodotto.codice}</td>
		<td>${prodotto.descrizione}</td>
		<td><wl:decode collection="alternative" value="${prodotto.alternativa}"/></td>
		<td><wl:button action="prodotti" op="cancella" value="Cancella" extraPar="param_id=${prodotto.id}"/></td>
	</tr>
	</c:forEach>
</table>
<wl:paginationFooter/>
<wl:back action="prodotti"/>
</body>
</html>
