<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>Accesso negato</title></head>
<body>
<p>Utente sconosciuto: accesso negato. <a href="start.do">Torna all'accesso</a></p>
</body>
</html>
